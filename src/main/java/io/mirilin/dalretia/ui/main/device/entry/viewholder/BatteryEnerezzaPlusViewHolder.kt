/*
 * Renders the device card for a battery accessory whose dashboard data is
 * NDEnerezzaPlusDashboardInfo. It picks a battery icon or animation from the reported charge and
 * working status, chooses which card views show in each card state, and wires the two tabs and the
 * action button. Both bind and onDataBound lead to bindAccessory, which runs the base binding,
 * attaches the tab listeners with indexes 0 and 1, and launches coroutines for the bound-info and
 * dashboard steps. refreshDashboard and switchContentView also launch coroutines, so their work
 * finishes after the call returns. updateBatteryImage runs from bindDeviceInfo once the base class
 * has bound the info.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import card.CardData
import chart.EnerezzaPlusDataHelper
import extension.setAutoSizeTextRange
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.RoundButton
import io.mirilin.dalretia.storage.cache.data.BatteryCacheData
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza.NDEnerezzaPlusDashboardInfo
import kotlinx.coroutines.launch
import labels.StatusTextMapper

class BatteryEnerezzaPlusViewHolder(cardView: DeviceCardView) : DeviceViewHolder(cardView) {
    companion object {
        /**
         * Index passed to the left tab's click listener; the right tab gets NO_POSITION + 1, so
         * the listeners see 0 and 1.
         */
        private const val NO_POSITION = 0

        /**
         * Maps a charge percent to an icon in steps of 20. 0 has its own icon, 1..20 shows the 20
         * icon, and 55 falls in 41..60 and shows the 60 icon. Anything below 0 or above 100 shows
         * the unknown icon, and callers pass -1 to force that.
         */
        fun setBatteryIcon(imageView: ImageView, storedElectricityPercent: Int) {
            imageView.run {
                val resourceId = when (storedElectricityPercent) {
                    0 -> R.drawable.ic_ecn_battery_0
                    in 1..20 -> R.drawable.ic_ecn_battery_20
                    in 21..40 -> R.drawable.ic_ecn_battery_40
                    in 41..60 -> R.drawable.ic_ecn_battery_60
                    in 61..80 -> R.drawable.ic_ecn_battery_80
                    in 81..100 -> R.drawable.ic_ecn_battery_100
                    else -> R.drawable.ic_ecn_battery_unknown
                }
                setImageResource(resourceId)
            }
        }
    }

    val leftTab: AppCompatTextView = cardView.findViewById(R.id.leftTab)
    val rightTab: AppCompatTextView = cardView.findViewById(R.id.rightTab)
    val batteryImage: ImageView = cardView.findViewById(R.id.batteryImage)
    val remainingText: AppCompatTextView = cardView.findViewById(R.id.remainingText)
    val timeText: TextView = cardView.findViewById(R.id.timeText)
    val statusText: TextView = cardView.findViewById(R.id.statusText)
    val valueText: TextView = cardView.findViewById(R.id.valueText)
    val actionButton: RoundButton = cardView.findViewById(R.id.button)

    val dashboardLoader = EnerezzaPlusDataHelper()

    init {
        // Both tabs auto-size their text between the card's minimum content size and the tab
        // maximum size; this is set once, when the holder is built.
        leftTab.setAutoSizeTextRange(
            R.dimen.card_content_min_text_size,
            R.dimen.card_tab_max_text_size
        )
        rightTab.setAutoSizeTextRange(
            R.dimen.card_content_min_text_size,
            R.dimen.card_tab_max_text_size
        )
    }

    /**
     * The as-cast lets null through but throws ClassCastException for any CardData that is not an
     * AccessoryInfo.
     */
    override fun bind(data: CardData?) = bindAccessory(data as AccessoryInfo?)

    override fun bindDeviceInfo(offlineInfo: AccessoryInfo) {
        // The base binding runs first, and then the battery icon is set from the same info.
        super.bindDeviceInfo(offlineInfo)
        updateBatteryImage(offlineInfo)
    }

    /**
     * Offline, Connecting/Error and Setting all return the same 18 ids, differing only in order;
     * any other state returns null.
     */
    override fun getVisibleIds(state: DeviceCardView.State): List<Int>? {
        val visibleIds = when (state) {
            DeviceCardView.State.Offline -> listOf(
                R.id.image,
                R.id.action,
                R.id.textTime,
                R.id.status,
                R.id.batteryGroup,
                R.id.batteryContainer,
                R.id.batteryBackground,
                R.id.statusLabel,
                R.id.batteryImage,
                R.id.timeLabel,
                R.id.valueText,
                R.id.button,
                R.id.chart,
                R.id.textStatus,
                R.id.leftTab,
                R.id.rightTab,
                R.id.message,
                R.id.overlay,
            )
            DeviceCardView.State.Connecting, DeviceCardView.State.Error -> listOf(
                R.id.image,
                R.id.action,
                R.id.textTime,
                R.id.status,
                R.id.batteryGroup,
                R.id.batteryContainer,
                R.id.batteryBackground,
                R.id.statusLabel,
                R.id.batteryImage,
                R.id.timeLabel,
                R.id.valueText,
                R.id.button,
                R.id.textStatus,
                R.id.leftTab,
                R.id.rightTab,
                R.id.chart,
                R.id.message,
                R.id.overlay
            )
            DeviceCardView.State.Setting -> listOf(
                R.id.image,
                R.id.action,
                R.id.textTime,
                R.id.status,
                R.id.batteryGroup,
                R.id.batteryContainer,
                R.id.batteryBackground,
                R.id.statusLabel,
                R.id.batteryImage,
                R.id.timeLabel,
                R.id.valueText,
                R.id.button,
                R.id.textStatus,
                R.id.leftTab,
                R.id.rightTab,
                R.id.overlay,
                R.id.chart,
                R.id.message
            )
            else -> null
        }
        return visibleIds
    }

    /**
     * Routes to bindAccessory, which calls super.onDataBound; calling onDataBound there instead
     * would loop back into this override.
     */
    override fun onDataBound(info: AccessoryInfo?) = bindAccessory(info)

    override fun refreshDashboard(info: AccessoryInfo) {
        // The refresh runs in a launched coroutine, so it completes after this method returns.
        launch {
            this.refreshDashboardInfo(info, this@BatteryEnerezzaPlusViewHolder)
        }
    }

    /**
     * Any status other than ONLINE stops a running animation and shows the unknown icon. When the
     * device is online but has no dashboard info, the image is left as it was.
     */
    fun updateBatteryImage(info: AccessoryInfo) {
        if (info.onlineStatus != NDDevice.OnlineStatus.ONLINE) {
            CardValues.stopAnimation(batteryImage)
            setBatteryIcon(batteryImage, -1)
        } else {
            val dashboardInfo = info.getLatestDashboardInfo<NDEnerezzaPlusDashboardInfo>()?.getInfo()
            dashboardInfo?.let {
                // The percent arrives as a string: "57.8" parses to 57.8 and truncates to 57,
                // which gives the 60 icon. An absent or unparsable value gives null, and then the
                // working status decides the image.
                val storedElectricityPercent = it.storedElectricityPercent?.toDoubleOrNull()?.toInt()
                if (storedElectricityPercent == null) {
                    val status = it.workingOperationStatus
                        ?: NDStgBatteryControls.WorkingOperationStatus.OTHER
                    if (info.onlineStatus == NDDevice.OnlineStatus.ONLINE) {
                        when (status) {
                            // Charging, rapid charging and AUTO share the charging animation.
                            NDStgBatteryControls.WorkingOperationStatus.CHARGING,
                            NDStgBatteryControls.WorkingOperationStatus.RAPID_CHARGING,
                            NDStgBatteryControls.WorkingOperationStatus.AUTO -> {
                                CardValues.startAnimation(batteryImage, R.drawable.ic_ecn_battery_charging_20)
                            }
                            NDStgBatteryControls.WorkingOperationStatus.DISCHARGING -> {
                                CardValues.startAnimation(batteryImage, R.drawable.ic_ecn_battery_discharging_20)
                            }
                            else -> {
                                setBatteryIcon(batteryImage, -1)
                            }
                        }
                    }
                } else {
                    // A known percent replaces any running animation with a static icon.
                    CardValues.stopAnimation(batteryImage)
                    setBatteryIcon(batteryImage, storedElectricityPercent)
                }
            }

        }
    }

    fun updateStatusText(
        view: TextView,
        status: NDStgBatteryControls.WorkingOperationStatus?
    ) {
        // A null status shows "--"; otherwise the text comes from StatusTextMapper using the
        // passed view's context.
        if (status == null) {
            statusText.text = "--"
        } else {
            statusText.text = StatusTextMapper.textFor(status, view.context)
        }
    }

    /**
     * The listeners are attached even when info is null, while the coroutines start only for
     * non-null info. The two coroutines are separate, and neither waits for the other.
     */
    fun bindAccessory(info: AccessoryInfo?) {
        super.onDataBound(info)
        leftTab.setOnClickListener(EnerezzaPlusClickListener(this, info, NO_POSITION))
        rightTab.setOnClickListener(EnerezzaPlusClickListener(this, info, NO_POSITION + 1))
        actionButton.setOnClickListener(this)

        info?.let {
            launch {
                this.onDataBoundInfo(info, this@BatteryEnerezzaPlusViewHolder)
            }

            launch {
                this.refreshDashboardInfo(info, this@BatteryEnerezzaPlusViewHolder)
            }
        }
    }

    fun switchContentView(tab: BatteryCacheData.SelectedTab) {
        // Tab switching is handed to switchContentViewInfo in a coroutine, together with this
        // holder and the chosen tab.
        launch {
            this@BatteryEnerezzaPlusViewHolder.switchContentViewInfo(
                this@BatteryEnerezzaPlusViewHolder,
                tab
            )
        }
    }
}
