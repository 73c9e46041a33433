/*
 * Checks the Enerezza and Enerezza Plus battery cards. Binding shows the working status, and a tab
 * tap is stored in the database cache under the device uuid. The battery icon follows the stored
 * percent or, when there is none, the working status. idle lets the tab write finish before the
 * cache is read.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.data.BatteryCacheData.SelectedTab
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls.WorkingOperationStatus.DISCHARGING
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza.NDEnerezzaDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza.NDEnerezzaPlusDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.STG_BATTERY_20
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.STG_BATTERY_21
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Enerezza and Enerezza Plus cards.
@RunWith(RobolectricTestRunner::class)
class BatteryEnerezzaViewHolderTest {
    /**
     * No stored percent and a discharging status; tests copy it to add a percent.
     */
    private val info = NDEnerezzaDashboardInfo.Info(null, DISCHARGING)

    @Test
    fun bindShowsTheStatusAndATabTapIsKept() {
        val holder = BatteryEnerezzaViewHolder(card(R.layout.card_device_battery, STG_BATTERY_20))
        holder.bind(acc(STG_BATTERY_20, NDEnerezzaDashboardInfo(info)))
        holder.rightTab.performClick()
        // Lets the pending tab save run before the database is queried.
        idle()
        assertEquals("Discharging", holder.statusText.text)
        // The selection is keyed by the device uuid, here u-STG_BATTERY_20.
        assertEquals(SelectedTab.RIGHT, DalretiaDatabase.getInstance().cacheDao().selectedTab("u-STG_BATTERY_20"))
    }

    @Test
    fun levelIcons() {
        val holder = BatteryEnerezzaViewHolder(card(R.layout.card_device_battery, STG_BATTERY_20))
        // A stored percent of "55" shows the 60 icon.
        holder.updateBatteryImage(acc(STG_BATTERY_20, NDEnerezzaDashboardInfo(info.copy(storedElectricityPercent = "55"))))
        assertEquals(R.drawable.ic_ecn_battery_60, holder.batteryImage.shown())
        // Without a percent, the icon falls back to the discharging one at 20.
        holder.updateBatteryImage(acc(STG_BATTERY_20, NDEnerezzaDashboardInfo(info)))
        assertEquals(R.drawable.ic_ecn_battery_discharging_20, holder.batteryImage.shown())
    }

    @Test
    fun plusCardBindsTheSameWay() {
        val holder = BatteryEnerezzaPlusViewHolder(card(R.layout.card_device_battery, STG_BATTERY_21))
        // On the Plus card 35 percent shows the 40 icon, and the left tab tap below is stored as
        // LEFT.
        holder.bind(acc(STG_BATTERY_21, NDEnerezzaPlusDashboardInfo(info.copy(storedElectricityPercent = "35"))))
        holder.leftTab.performClick()
        idle()
        assertEquals(listOf("Discharging", R.drawable.ic_ecn_battery_40), listOf(holder.statusText.text.toString(), holder.batteryImage.shown()))
        assertEquals(SelectedTab.LEFT, DalretiaDatabase.getInstance().cacheDao().selectedTab("u-STG_BATTERY_21"))
    }
}
