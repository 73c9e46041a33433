/*
 * Binds an air-conditioner accessory record to a device card. bindDevice, bindAccessory and
 * refresh each cast their input to AccessoryInfo and lead into updateDashboard, which reads the
 * latest NDAirConDashboardInfo. updateDashboard fills in the mode label, icon, ring gradient, set
 * temperature and power-saving status, and switches the card between Setting and Normal while the
 * device is online. It ends by calling setButtonsEnabled, which sets the enabled state and the
 * yellow-or-gray colouring of the card's texts and icon. getLayoutIds tells the card which view
 * IDs belong to each non-normal state, and as a side effect it also sets the power icon's
 * elevation.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.content.Context
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import extension.DialogExtra
import formatter.OperationModeFormatter
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.RoundButton
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.controlmenu.aircon.AirconControlMenuView
import io.mirilin.dalretia.ui.main.device.entry.component.AirConRing
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDECNDeviceDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConControls
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConDashboardInfo
import card.CardData

class AirConViewHolder(cardView: DeviceCardView) : DeviceViewHolder(cardView) {
    /* Variables */
    val context: Context by lazy { cardView.context }
    /**
     * These views are looked up once, when the holder is built, and reused for every later bind
     * and refresh.
     */
    val actionButton = cardView.findViewById<RoundButton>(R.id.actionButton)
    val ring = cardView.findViewById<AirConRing>(R.id.ring)
    val powerIcon = cardView.findViewById<ImageView>(R.id.ivBtnPower)
    val labelText = cardView.findViewById<TextView>(R.id.tvLabel)
    val subText = cardView.findViewById<TextView>(R.id.tvMDCLabel)
    val modeText = cardView.findViewById<TextView>(R.id.tvMode)
    val statusText = cardView.findViewById<TextView>(R.id.tvStatus)
    val iconView = cardView.findViewById<ImageView>(R.id.iconMode)

    init {
        // Clicks on the action button go through DialogExtra.bindClick and are routed to onClick.
        DialogExtra.bindClick(actionButton) { onClick(it) }
        // The power icon is attached to the ring once at construction, before any data is bound.
        ring.setPowerBtn(powerIcon)
        // A tap on the ring opens the air conditioner's control menu.
        ring.onRingClick = { AirconControlMenuView.show(it.context, labelText.text) }
    }

    /* Functions */
    override fun getLayoutIds(state: DeviceCardView.State): List<Int>? {
        // The power icon is raised 4dp only in the Normal state and lies flat in every other
        // state. This runs on every call, before the switch below, even for states that return
        // null.
        val elevationDp = if (state == DeviceCardView.State.Normal) DialogExtra.dp(4f) else 0f
        powerIcon.elevation = elevationDp

        // Setting and the Offline, Connecting and Error states return the views the card manages
        // for that state. Normal and any other state return null. The two lists hold the same IDs,
        // differing only in where ivMirilin sits.
        return when (state) {
            DeviceCardView.State.Setting -> {
                listOf(
                    R.id.layout_bg,
                    R.id.mask,
                    R.id.separator,
                    R.id.ivBg,
                    R.id.bgOverlay,
                    R.id.tvStatus,
                    R.id.tvLabel,
                    R.id.tvMDCLabel,
                    R.id.iconMode,
                    R.id.tvMode,
                    R.id.actionButton,
                    R.id.ring,
                    R.id.ivBtnPower,
                    R.id.ivMirilin,
                    R.id.stateLabel,
                    R.id.guideline
                )
            }

            DeviceCardView.State.Offline,
            DeviceCardView.State.Connecting,
            DeviceCardView.State.Error -> {
                listOf(
                    R.id.layout_bg,
                    R.id.mask,
                    R.id.separator,
                    R.id.ivBg,
                    R.id.bgOverlay,
                    R.id.tvStatus,
                    R.id.tvLabel,
                    R.id.tvMDCLabel,
                    R.id.iconMode,
                    R.id.tvMode,
                    R.id.actionButton,
                    R.id.ring,
                    R.id.ivBtnPower,
                    R.id.stateLabel,
                    R.id.guideline,
                    R.id.ivMirilin
                )
            }

            else -> null
        }
    }

    override fun bindDevice(info: DeviceInfo?) {
        // A null record stays null through this cast, but a record that is not an AccessoryInfo
        // throws ClassCastException here.
        val newInfo = info as AccessoryInfo?
        super.bindDevice(newInfo)

        // Every bind replaces the ring's power and value callbacks with no-ops, which clears any
        // callbacks set for an item bound earlier.
        ring.setOnPowerClick { _, _ -> }
        ring.setOnValueChanged { _, _ -> }

        // Views are only updated when a record is present; on null they keep whatever the previous
        // bind left in them.
        newInfo?.let {
            updateDashboard(it)
        }
    }

    override fun bindAccessory(d: CardData?) {
        // Follows the same flow as bindDevice, but for the CardData entry point; a CardData that
        // is not an AccessoryInfo throws here.
        val newInfo = d as AccessoryInfo?
        super.bindDevice(newInfo)

        ring.setOnPowerClick { _, _ -> }
        ring.setOnValueChanged { _, _ -> }

        newInfo?.let {
            updateDashboard(it)
        }
    }

    override fun refresh(info: DeviceInfo) {
        // refresh skips the base bind and the callback reset and only re-renders the dashboard;
        // the cast is non-null, so a null record throws.
        val deviceInfo = info as AccessoryInfo
        updateDashboard(deviceInfo)
    }

    fun updateDashboard(data: AccessoryInfo) {
        // A missing dashboard and a dashboard without info both end up in the placeholder branch
        // below.
        val dashboard = data.latestDashboardInfo as NDAirConDashboardInfo?
        val info = dashboard?.info as NDAirConDashboardInfo.Info?

        if (info == null) {
            // Placeholder state: a dash label, no icon, -1 as the ring temperature (the same value
            // used below when no setting is known), a blank status and disabled buttons. The card
            // state is left as it is.
            modeText.text = "--"
            iconView.setImageDrawable(null)
            ring.setCurrTemperature(-1f)
            statusText.text = ""
            setButtonsEnabled(false)
            return
        }

        // The card state is only switched while the device is online. Offline records keep the
        // current state and still fall through to render.
        if (data.onlineStatus == NDDevice.OnlineStatus.ONLINE) {
            // A device in setting mode stops rendering here, so the mode, ring and buttons keep
            // their earlier values.
            if (info.isSetting == true) {
                cardView.setCurrentState(DeviceCardView.State.Setting)
                return
            } else
                cardView.setCurrentState(DeviceCardView.State.Normal)
        }

        // Operation mode
        modeText.text = info.operationMode?.let { operationMode ->
            OperationModeFormatter.getLabel(operationMode, context)
        } ?: "--"

        // Main icon
        val mode = info.operationMode ?: NDAirConControls.OperationMode.OTHER
        // An absent mode counts as OTHER when choosing the icon and the gradient, while the label
        // above falls back to "--".
        val resId = OperationModeFormatter.getIcon(mode)
        if (resId != null) {
            iconView.setImageResource(resId)
        } else {
            iconView.setImageDrawable(null)
        }

        // Only HEATING gets the heating indicator colour and gradient pair; every other mode,
        // including OTHER, uses the default pair.
        if (mode == NDAirConControls.OperationMode.HEATING) {
            ring.run {
                val startGradient = intArrayOf(
                    R.color.aircon_heating_start,
                    R.color.aircon_heating_end
                )
                this.gradient.applyGradient(
                    R.color.airconIndicatorHeating,
                    startGradient
                )
            }
        } else {
            ring.run {
                val startGradient = intArrayOf(
                    R.color.aircon_default_start,
                    R.color.aircon_default_end
                )

                this.gradient.applyGradient(
                    R.color.airconIndicatorDefault,
                    startGradient
                )
            }
        }

        // Ring
        ring.setCurrTemperature(info.temperatureSetting?.toFloat() ?: -1f)

        // Status
        val powerSaving = info.powerSavingOperation ?: NDAirConControls.PowerSavingMode.Normal
        // Only the Saving mode shows a label; Normal, a missing value and any other mode leave the
        // status blank.
        val status = when (powerSaving) {
            NDAirConControls.PowerSavingMode.Saving -> context.getString(R.string.record_mode_status_savings)
            else -> ""
        }
        statusText.text = status

        // Enable buttons
        val statusEnabled = data.onlineStatus == NDDevice.OnlineStatus.ONLINE &&
                (info.operationStatus ?: NDECNDeviceDashboardInfo.OperationStatus.OFF) ==
                NDECNDeviceDashboardInfo.OperationStatus.ON

        // Buttons are enabled only when the device is online and its operation status is ON. A
        // missing status counts as OFF, so an online device with a null status gives false.
        setButtonsEnabled(statusEnabled)
    }

    /**
     * Enables or disables both the action button and the ring together, then colours the mode icon
     * and the four texts: yellow colours when enabled, gray colours when disabled.
     */
    fun setButtonsEnabled(v: Boolean) {
        actionButton.isEnabled = v
        ring.setEnable(v)

        if (v) {
            // With SRC_ATOP the icon keeps its shape, and its visible pixels take the tint colour.
            iconView.setColorFilter(
                ContextCompat.getColor(context, R.color.aircon_ring_gradient_end),
                PorterDuff.Mode.SRC_ATOP
            )
            val color = ContextCompat.getColor(context, R.color.text_yellow_black_table_high)
            modeText.setTextColor(color)
            labelText.setTextColor(color)
            subText.setTextColor(color)
            statusText.setTextColor(color)
        } else {
            iconView.setColorFilter(
                ContextCompat.getColor(context, R.color.text_gray_table_low),
                PorterDuff.Mode.SRC_ATOP
            )
            val color = ContextCompat.getColor(context, R.color.text_gray_table_high)
            modeText.setTextColor(color)
            labelText.setTextColor(color)
            subText.setTextColor(color)
            statusText.setTextColor(color)
        }
    }
}
