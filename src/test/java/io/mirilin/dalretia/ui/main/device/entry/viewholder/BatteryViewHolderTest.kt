/*
 * Robolectric tests of the older BatteryViewHolder on an STG_BATTERY card. They cover energy
 * rounding and offline handling. They also cover the charging icon when no percent is given and
 * the static percent-to-icon mapping. Accessories come from the shared acc helper, so each report
 * is a BatteryStatus placed in latestDashboardInfo.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import battery.BatteryStatus
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.STG_BATTERY
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BatteryViewHolderTest {
    private val holder = BatteryViewHolder(card(R.layout.card_device_battery, STG_BATTERY))

    @Test
    fun energyIsRoundedToOneDigit() {
        // "12.36" is expected to round to "12.4"; value and unit sit in separate views, joined
        // here with a space before comparing.
        holder.refresh(acc(STG_BATTERY, BatteryStatus(energy = "12.36")))
        assertEquals("12.4 kWh", "${holder.valueText.text} ${holder.unitText.text}")
    }

    @Test
    fun offlineDisablesTheButtonAndShowsNoLevel() {
        // Binds and then updates with the same offline accessory. Even with an 85 percent report,
        // the button is expected to be disabled and the icon to be battery_low_10.
        holder.bindDevice(acc(STG_BATTERY, BatteryStatus(percent = "85"), OFFLINE))
        holder.onDataUpdate(acc(STG_BATTERY, BatteryStatus(percent = "85"), OFFLINE))
        assertEquals(false, holder.actionButton.isEnabled)
        assertEquals(R.drawable.battery_low_10, holder.batteryImage.shown())
    }

    @Test
    fun chargingWithoutPercentShowsCharging() {
        // isCharging with a current but no percent is expected to show the first charging frame,
        // battery_charge_00.
        holder.refresh(acc(STG_BATTERY, BatteryStatus(current = "3", isCharging = true)))
        assertEquals(R.drawable.battery_charge_00, holder.batteryImage.shown())
    }

    @Test
    fun iconBands() {
        // Static call on the companion that writes straight into the image view: 20 percent maps
        // to battery_low_01.
        BatteryViewHolder.setBatteryIcon(holder.batteryImage, 20)
        assertEquals(R.drawable.battery_low_01, holder.batteryImage.shown())
    }
}
