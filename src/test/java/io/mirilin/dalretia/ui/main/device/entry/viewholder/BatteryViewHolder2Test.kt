/*
 * Robolectric tests of BatteryViewHolder2 on a battery card built for STG_BATTERY_19. They cover
 * four paths: binding a charging report, going offline through a payload change, the charging icon
 * when no percent is given, and tab selection. JUnit creates a new test instance for each test, so
 * each test gets its own holder and card from the shared card and acc helpers. Tests whose checks
 * follow posted view work call idle first, which drains the main looper before asserting.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.data.BatteryCacheData
import io.mirilin.dalretia.ui.main.device.entry.component.DashboardChangePayload
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls.WorkingOperationStatus.CHARGING
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.omron.NDKpGwbpADashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.STG_BATTERY_19
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BatteryViewHolder2Test {
    /**
     * Built once per test instance from the shared card factory, with the battery card layout and
     * the STG_BATTERY_19 model.
     */
    private val holder = BatteryViewHolder2(card(R.layout.card_device_battery, STG_BATTERY_19))

    /**
     * Wraps a CHARGING dashboard info carrying the given percent text in an online accessory; null
     * leaves the percent out.
     */
    private fun report(percent: String?) = acc(STG_BATTERY_19, NDKpGwbpADashboardInfo(NDKpGwbpADashboardInfo.Info(CHARGING, percent)))

    @Test
    fun bindShowsStatusAndLevel() {
        holder.bind(report("55"))
        idle()
        assertEquals("Charging", holder.workingStatusText.text)
        // A level of "55" is expected to show the 60 icon, so the shown icon is a band rather than
        // the exact level.
        assertEquals(R.drawable.drawable_battery_60, holder.batteryImage.shown())
    }

    @Test
    fun goingOfflineShowsTheErrorIcon() {
        // The accessory is OFFLINE and carries no report; the payload has change 1 recorded before
        // the holder receives it.
        holder.onPayloadChanged(acc(STG_BATTERY_19, null, OFFLINE), DashboardChangePayload().apply { addChange(1) })
        assertEquals(R.drawable.drawable_battery_error, holder.batteryImage.shown())
        // Besides the error icon, the card itself is expected to have moved to its Offline state.
        assertEquals(DeviceCardView.State.Offline, holder.cardView.currentState)
    }

    @Test
    fun chargingWithoutPercentAnimates() {
        // Calls the display update directly; a CHARGING report without a percent is expected to
        // pick the charging indicator selector.
        holder.updateBatteryDisplay(report(null))
        assertEquals(R.drawable.selector_battery_charging_indicator, holder.batteryImage.shown())
    }

    @Test
    fun aTabSelectsItsLabel() {
        // Selecting RIGHT should leave the title unselected and the subtitle selected, which the
        // check below reads as false then true.
        holder.switchContentView(BatteryCacheData.SelectedTab.RIGHT)
        idle()
        assertEquals(listOf(false, true), listOf(holder.titleText.isSelected, holder.subtitleText.isSelected))
    }
}
