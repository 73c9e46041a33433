/*
 * Renders a battery accessory card with three parts: a level icon or charging animation, a
 * working-status text, and two tappable headings that act as tabs. bind, bindDeviceInfo and
 * updateBatteryState all lead to bindAccessory or updateBatteryDisplay. Both read the
 * NDKpGwbpADashboardInfo held in AccessoryInfo.latestDashboardInfo. View updates are wrapped in
 * launch on the holder's coroutine scope. The level-to-drawable mapping is shared through the
 * static setBatteryLevelIcon.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import card.CardData
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.RoundButton
import io.mirilin.dalretia.storage.cache.data.BatteryCacheData
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls.WorkingOperationStatus
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.omron.NDKpGwbpADashboardInfo
import kotlinx.coroutines.launch
import labels.StatusTextMapper
import state.StateHolder
import extension.setAutoSizeTextRange

class BatteryViewHolder2(view: DeviceCardView) : DeviceViewHolder(view) {
    val titleText: AppCompatTextView
    val subtitleText: AppCompatTextView

    val batteryImage: ImageView
    val statusText: AppCompatTextView
    val valueText: TextView
    val workingStatusText: TextView
    val secondaryText: TextView
    val actionButton: RoundButton

    val stateHolder = StateHolder()

    init {
        titleText = view.findViewById(R.id.title)
        titleText.setAutoSizeTextRange(R.dimen.card_content_min_text_size, R.dimen.card_tab_max_text_size)
        subtitleText = view.findViewById(R.id.subTitle)
        subtitleText.setAutoSizeTextRange(R.dimen.card_content_min_text_size, R.dimen.card_tab_max_text_size)
        batteryImage = view.findViewById(R.id.batteryImage)
        statusText = view.findViewById(R.id.status)
        valueText = view.findViewById(R.id.batteryValue)
        workingStatusText = view.findViewById(R.id.data1)
        secondaryText = view.findViewById(R.id.data2)
        actionButton = view.findViewById(R.id.button1)
    }

    /**
     * The three named states return the same 18 ids, only in a different order. Every other state
     * returns null, which DeviceViewHolder then handles. Neither status nor data1 appears in any
     * of the lists.
     */
    override fun getVisibleViewIds(state: DeviceCardView.State): List<Int>? {
        return when (state) {
            DeviceCardView.State.Setting -> mutableListOf(
                R.id.powerSwitch,
                R.id.statusContainer,
                R.id.bgImage,
                R.id.iconWaterDrop,
                R.id.badge,
                R.id.dot2,
                R.id.dot1,
                R.id.icon1,
                R.id.batteryImage,
                R.id.batteryLevel,
                R.id.data2,
                R.id.button1,
                R.id.iconSnow,
                R.id.title,
                R.id.subTitle,
                R.id.textSmartMode,
                R.id.iconLeaf,
                R.id.textAttentionTips
            )

            DeviceCardView.State.Connecting,
            DeviceCardView.State.Error -> mutableListOf(
                R.id.powerSwitch,
                R.id.statusContainer,
                R.id.bgImage,
                R.id.iconWaterDrop,
                R.id.badge,
                R.id.dot2,
                R.id.dot1,
                R.id.icon1,
                R.id.batteryImage,
                R.id.batteryLevel,
                R.id.data2,
                R.id.button1,
                R.id.iconSnow,
                R.id.title,
                R.id.subTitle,
                R.id.iconLeaf,
                R.id.textAttentionTips,
                R.id.textSmartMode
            )

            DeviceCardView.State.Offline -> mutableListOf(
                R.id.powerSwitch,
                R.id.statusContainer,
                R.id.bgImage,
                R.id.iconWaterDrop,
                R.id.badge,
                R.id.dot2,
                R.id.dot1,
                R.id.icon1,
                R.id.batteryImage,
                R.id.batteryLevel,
                R.id.data2,
                R.id.button1,
                R.id.iconLeaf,
                R.id.iconSnow,
                R.id.title,
                R.id.subTitle,
                R.id.textAttentionTips,
                R.id.textSmartMode
            )

            else -> null
        }
    }

    /**
     * Both entry points cast to AccessoryInfo?, so a non-null argument of any other type throws
     * ClassCastException.
     */
    override fun bind(data: CardData?) = bindAccessory(data as AccessoryInfo?)

    override fun bindDeviceInfo(info: DeviceInfo?) = bindAccessory(info as AccessoryInfo?)

    /**
     * The base class updates its battery state first, and then this card's icon is redrawn from
     * the same info.
     */
    override fun updateBatteryState(info: DeviceInfo) {
        val accInfo = info as AccessoryInfo
        super.updateBatteryState(accInfo)

        updateBatteryDisplay(accInfo)
    }

    /**
     * latestDashboardInfo is cast with as, so a dashboard of another non-null type throws instead
     * of yielding null. A missing dashboard or a missing status ends up as "--".
     */
    override fun refreshDashboardInfo(info: DeviceInfo) {
        val accInfo = info as AccessoryInfo
        launch {
            val dashboardInfo = (accInfo.latestDashboardInfo as NDKpGwbpADashboardInfo?)?.info
            setWorkingStatus(workingStatusText, dashboardInfo?.workingOperationStatus)
        }
    }

    /**
     * The icon is chosen in three steps. A device that is not online gets the error icon (level
     * -1) with any animation stopped. A parsable stored percentage sets a static level icon.
     * Otherwise the working status picks a charging or discharging animation, or the error icon.
     * With no dashboard, the method returns without touching the icon.
     */
    fun updateBatteryDisplay(info: AccessoryInfo) {
        if (info.onlineStatus != NDDevice.OnlineStatus.ONLINE) {
            CardValues.stopAnimation(batteryImage)
            setBatteryLevelIcon(batteryImage, -1)
            return
        }

        val dashboardInfo = (info.latestDashboardInfo as NDKpGwbpADashboardInfo?)?.info ?: return
        // The percentage arrives as a string, is parsed as a double and then truncated. For
        // example, "37.5" becomes 37 and selects drawable_battery_40, while "n/a" gives null and
        // falls through to the status branch.
        val storedElectricity = dashboardInfo.storedElectricityPercent?.toDoubleOrNull()?.toInt()
        if (storedElectricity != null) {
            CardValues.stopAnimation(batteryImage)
            setBatteryLevelIcon(batteryImage, storedElectricity)
        } else {
            val workingOperationStatus =
                dashboardInfo.workingOperationStatus ?: WorkingOperationStatus.OTHER
            if (info.onlineStatus == NDDevice.OnlineStatus.ONLINE) {
                when (workingOperationStatus) {
                    WorkingOperationStatus.CHARGING,
                    WorkingOperationStatus.RAPID_CHARGING,
                    WorkingOperationStatus.AUTO ->
                        CardValues.startAnimation(batteryImage, R.drawable.selector_battery_charging_indicator)

                    WorkingOperationStatus.DISCHARGING ->
                        CardValues.startAnimation(batteryImage, R.drawable.selector_battery_discharge_indicator)

                    else -> setBatteryLevelIcon(batteryImage, -1)
                }
            }
        }
    }

    /**
     * A null status becomes "--", and any other status becomes text from StatusTextMapper using
     * the view's context. The result is always written to workingStatusText.
     */
    fun setWorkingStatus(view: TextView, status: WorkingOperationStatus?) {
        workingStatusText.text = if (status == null) {
            "--"
        } else {
            StatusTextMapper.textFor(status, view.context)
        }
    }

    /**
     * The base binding runs first, then the tab headings and the action button are wired. With
     * null info only the listeners are set, and the shown values are not touched here.
     */
    fun bindAccessory(info: AccessoryInfo?) {
        super.bindDeviceInfo(info)

        titleText.setOnClickListener {
            // The title selects the tab at DEFAULT_INDEX and the subtitle selects the next one.
            // SelectedTab therefore needs at least two values, or values()[1] throws.
            switchContentView(BatteryCacheData.SelectedTab.values()[DEFAULT_INDEX])
        }
        subtitleText.setOnClickListener {
            switchContentView(BatteryCacheData.SelectedTab.values()[DEFAULT_INDEX + 1])
        }
        // Passing this requires the holder to be a View.OnClickListener, so action taps arrive in
        // its onClick.
        actionButton.setOnClickListener(this)

        info?.let {
            launch {
                updateBatteryDisplay(it)
            }
            refreshDashboardInfo(it)
        }
    }

    /**
     * After the call exactly one heading is selected: the title when the tab's ordinal equals
     * DEFAULT_INDEX, and the subtitle otherwise.
     */
    fun switchContentView(tab: BatteryCacheData.SelectedTab) {
        launch {
            titleText.isSelected = tab.ordinal == DEFAULT_INDEX
            subtitleText.isSelected = !titleText.isSelected
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Maps a percentage to a bucketed drawable, with 0 on its own and then steps of 20 up to
         * 100; for example, 55 gives drawable_battery_60. Negative values, such as the -1 used for
         * offline, and anything above 100 give drawable_battery_error.
         */
        @JvmStatic
        fun setBatteryLevelIcon(imageView: ImageView, level: Int) =
            imageView.setImageResource(
                when (level) {
                    0 -> R.drawable.drawable_battery_0

                    in 1..20 -> R.drawable.drawable_battery_20

                    in 21..40 -> R.drawable.drawable_battery_40

                    in 41..60 -> R.drawable.drawable_battery_60

                    in 61..80 -> R.drawable.drawable_battery_80

                    in 81..100 -> R.drawable.drawable_battery_100

                    else -> R.drawable.drawable_battery_error
                }
            )
    }
}
