/*
 * Robolectric tests of IrradianceViewHolder: a click on a tab and the view-id list used for the
 * Connecting state.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.IRRADIANCE
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IrradianceViewHolderTest {
    private val holder = IrradianceViewHolder(card(R.layout.card_device_irradiance, IRRADIANCE))

    @Test
    fun aTabTapSwitchesTheTab() {
        holder.bindAccessory(acc(IRRADIANCE, null))
        // After a click on the temperature tab, irradiance is expected disabled and temperature
        // enabled.
        holder.tabTemperature.performClick()
        assertEquals(listOf(false, true), listOf(holder.tabIrradiance.isEnabled, holder.tabTemperature.isEnabled))
    }

    @Test
    fun connectingListsItsViews() {
        // Connecting returns a list whose entry at index 15 is stateLabel; Normal is expected to
        // return null rather than a list.
        assertEquals(R.id.stateLabel, holder.getLayoutIds(DeviceCardView.State.Connecting)!![15])
        assertEquals(null, holder.getLayoutIds(DeviceCardView.State.Normal))
    }
}
