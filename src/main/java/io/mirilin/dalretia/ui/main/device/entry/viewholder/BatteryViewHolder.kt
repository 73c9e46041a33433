/*
 * Shows a battery accessory on a device card. Each bind or refresh loads the record into a
 * SampleHolder and renders the value, unit, label and battery icon from its current BatteryStatus.
 * The value shows the first non-null field among percent, energy and current. updateBatteryIcon
 * picks a static level image from the percentage or, when there is none, starts a charging or
 * charged animation through CardValues. onDataUpdate calls only that icon step. The online status
 * drives both the Setting/Normal card state and whether the action button is enabled.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.widget.ImageView
import android.widget.TextView
import card.CardData
import numberformat.NumberFormatter
import rounding.Rounding
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.RoundButton
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import sample.SampleHolder
import battery.BatteryStatus

class BatteryViewHolder(cardView: DeviceCardView) : DeviceViewHolder(cardView) {
    /* Variables */
    val batteryImage = cardView.findViewById<ImageView>(R.id.iconBattery)
    val valueText = cardView.findViewById<TextView>(R.id.tvValue)
    val unitText = cardView.findViewById<TextView>(R.id.tvUnit)
    val nameText = cardView.findViewById<TextView>(R.id.tvName)
    val actionButton = cardView.findViewById<RoundButton>(R.id.actionButton)

    /**
     * Holds the status decoded from a record. Each updateViews call runs load() first, and
     * everything else reads current afterwards.
     */
    val batteryState = SampleHolder<BatteryStatus?>(cardView.context, 1)

    /* Functions */
    override fun bindAccessory(d: CardData?) {
        val newInfo = d as AccessoryInfo?
        super.bindDevice(newInfo)
        // The holder itself receives action button clicks.
        actionButton.setOnClickListener(this)

        newInfo?.let {
            updateViews(it)
        }
    }

    override fun onDataUpdate(info: DeviceInfo?) {
        // The cast is non-null, so a null record or a non-accessory record throws here.
        val newInfo = info as AccessoryInfo
        super.onDataUpdate(newInfo)
        // Only the icon is redrawn. It uses this record's online status but the battery status
        // last loaded by updateViews.
        updateBatteryIcon(newInfo)
    }

    /**
     * Setting and the Offline, Connecting and Error states list the same IDs, differing only in
     * where ivMirilin sits. Normal and any other state return null.
     */
    override fun getLayoutIds(state: DeviceCardView.State): List<Int>? {
        return when (state) {
            DeviceCardView.State.Offline,
            DeviceCardView.State.Connecting,
            DeviceCardView.State.Error -> listOf(
                R.id.layout_bg,
                R.id.separator,
                R.id.ivBg,
                R.id.mask,
                R.id.iconChain,
                R.id.tvChain,
                R.id.itemToBattery,
                R.id.barToStatus,
                R.id.iconBattery,
                R.id.tvValue,
                R.id.tvUnit,
                R.id.tvName,
                R.id.actionButton,
                R.id.stateLabel,
                R.id.guideline,
                R.id.ivMirilin
            )

            DeviceCardView.State.Setting -> listOf(
                R.id.layout_bg,
                R.id.separator,
                R.id.ivBg,
                R.id.mask,
                R.id.iconChain,
                R.id.tvChain,
                R.id.itemToBattery,
                R.id.barToStatus,
                R.id.iconBattery,
                R.id.tvValue,
                R.id.tvUnit,
                R.id.tvName,
                R.id.actionButton,
                R.id.ivMirilin,
                R.id.stateLabel,
                R.id.guideline
            )

            else -> null
        }
    }

    override fun bindDevice(info: DeviceInfo?) {
        val newInfo = info as AccessoryInfo?
        super.bindDevice(newInfo)
        actionButton.setOnClickListener(this)

        newInfo?.let {
            updateViews(it)
        }
    }

    override fun refresh(info: DeviceInfo) {
        val deviceInfo = info as AccessoryInfo
        updateViews(deviceInfo)
    }

    fun updateViews(data: AccessoryInfo) {
        // Must run first, because every line below reads the status loaded here.
        batteryState.load(data)

        val current = batteryState.current
        // With no decoded status the card shows placeholders, the unknown-level icon (-1 falls to
        // battery_low_10) and a disabled button, and the card state is left untouched.
        if (current == null) {
            setBatteryIcon(batteryImage, -1)
            valueText.text = "--"
            unitText.text = ""
            nameText.text = "--"
            actionButton.isEnabled = false
            return
        }

        // Offline records keep the button disabled and leave the card state as it was.
        if (data.onlineStatus == NDDevice.OnlineStatus.ONLINE) {
            if (batteryState.current?.isSetting() == true) {
                cardView.setCurrentState(DeviceCardView.State.Setting)
            } else {
                cardView.setCurrentState(DeviceCardView.State.Normal)
            }

            actionButton.isEnabled = true
        } else {
            actionButton.isEnabled = false
        }

        // Value and unit: percentage first, then energy, then current
        if (batteryState.current?.percent != null) {
            // A non-null percent wins even if it does not parse, in which case the formatter
            // receives null. The value is capped at 100 and no rounding mode is given.
            unitText.text = "%"
            valueText.text = NumberFormatter.format(
                v = batteryState.current?.percent?.toDoubleOrNull(),
                oFormatMode = 0,
                oUpper = 100.0,
                oLowerFlex = 0.0,
                rounding = null
            )
        } else if (batteryState.current?.energy != null) {
            // Energy is shown in kWh, rounded half-up, with an upper bound of 999999.9.
            unitText.text = "kWh"
            valueText.text = NumberFormatter.format(
                v = batteryState.current?.energy?.toDoubleOrNull(),
                oFormatMode = 1,
                oUpper = 999999.9,
                oLowerFlex = 0.0,
                rounding = Rounding.ROUND_HALF_UP
            )
        } else if (batteryState.current?.current != null) {
            // Current uses format mode 0 with the formatter's default bounds. If all three fields
            // are null, the value and unit keep their previous text.
            unitText.text = "A"
            valueText.text = NumberFormatter.format(
                v = batteryState.current?.current?.toDoubleOrNull(),
                oFormatMode = 0
            )
        }

        nameText.text = batteryState.current?.label

        updateBatteryIcon(data)
    }

    /**
     * Offline: stop any animation and show the unknown level. Online with a parseable percent:
     * stop the animation and show that level. Online without one: charging takes precedence over
     * charged, otherwise the unknown level.
     */
    fun updateBatteryIcon(data: AccessoryInfo) {
        if (data.onlineStatus == NDDevice.OnlineStatus.ONLINE) {
            val current = batteryState.current ?: return
            // The percent is truncated, so "59.9" becomes 59 and shows battery_low_03.
            val v = current.percent?.toDoubleOrNull()?.toInt()
            if (v == null) {
                if (data.onlineStatus == NDDevice.OnlineStatus.ONLINE) {
                    when {
                        batteryState.current?.isCharging == true -> {
                            CardValues.startAnimation(batteryImage, R.drawable.battery_charge_00)
                        }

                        batteryState.current?.isCharged == true -> {
                            CardValues.startAnimation(batteryImage, R.drawable.battery_check_00)
                        }

                        else -> {
                            setBatteryIcon(batteryImage, -1)
                        }
                    }
                }
            } else {
                CardValues.stopAnimation(batteryImage)
                setBatteryIcon(batteryImage, v)
            }
        } else {
            CardValues.stopAnimation(batteryImage)
            setBatteryIcon(batteryImage, -1)
        }
    }

    companion object {
        /**
         * Maps a percentage to a level image: 0 gets its own image, and 1–100 falls into five
         * 20-point bands. Negative values and values over 100 get battery_low_10; for example, 20
         * gives low_01 and 21 gives low_02.
         */
        fun setBatteryIcon(v: ImageView, percent: Int) {
            v.setImageResource(
                when {
                    percent == 0 -> R.drawable.battery_low_00
                    percent in 1..20 -> R.drawable.battery_low_01
                    percent in 21..40 -> R.drawable.battery_low_02
                    percent in 41..60 -> R.drawable.battery_low_03
                    percent in 61..80 -> R.drawable.battery_low_04
                    percent in 81..100 -> R.drawable.battery_low_05
                    else -> R.drawable.battery_low_10
                }
            )
        }
    }
}
