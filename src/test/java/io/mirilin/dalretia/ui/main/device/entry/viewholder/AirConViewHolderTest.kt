/*
 * Checks the air conditioner card. bindAccessory fills the mode, the saving status and the
 * temperature ring, and bindDevice disables controls when offline. refresh stops at the setting
 * state or shows dashes when there is no report, and getLayoutIds differs per card state. Each
 * test gets a fresh holder and shares the heating report.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE
import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDECNDeviceDashboardInfo.OperationStatus.ON
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConControls
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.AIR_CONDITIONER
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AirConViewHolderTest {
    private val holder = AirConViewHolder(card(R.layout.card_device_aircon, AIR_CONDITIONER))
    /**
     * A heating report at 24 with power saving on; tests copy it to turn the setting flag on.
     */
    private val heating = NDAirConDashboardInfo.Info(false, NDAirConControls.OperationMode.HEATING, 24, NDAirConControls.PowerSavingMode.Saving, ON)

    @Test
    fun bindShowsModeTemperatureAndSaving() {
        holder.bindAccessory(acc(AIR_CONDITIONER, NDAirConDashboardInfo(heating)))
        assertEquals(listOf("Heating", "Power saving"), listOf(holder.modeText.text, holder.statusText.text).map { it.toString() })
        // The ring shows the reported 24 as a float, and an online report leaves the action button
        // enabled.
        assertEquals(listOf(24f, true), listOf(holder.ring.temperature, holder.actionButton.isEnabled))
    }

    @Test
    fun offlineDisablesTheControls() {
        holder.bindDevice(acc(AIR_CONDITIONER, NDAirConDashboardInfo(heating), OFFLINE))
        assertEquals(false, holder.actionButton.isEnabled)
    }

    @Test
    fun settingStopsTheBind() {
        // With isSetting true the card switches to Setting and the mode text stays empty, showing
        // that binding stopped there.
        holder.refresh(acc(AIR_CONDITIONER, NDAirConDashboardInfo(heating.copy(isSetting = true))))
        assertEquals(DeviceCardView.State.Setting, holder.cardView.currentState)
        assertEquals("", holder.modeText.text.toString())
    }

    @Test
    fun noReportShowsDashes() {
        holder.refresh(acc(AIR_CONDITIONER, null))
        // A null report shows "--" as the mode and sets the ring to -1.
        assertEquals(listOf("--", -1f), listOf(holder.modeText.text.toString(), holder.ring.temperature))
    }

    @Test
    fun onlyNormalRaisesThePowerIcon() {
        // Asking for the Normal layout returns null and raises the power icon, so the elevation
        // check must follow this call; Offline lists 16 views.
        assertEquals(null, holder.getLayoutIds(DeviceCardView.State.Normal))
        assertEquals(true, holder.powerIcon.elevation > 0)
        assertEquals(16, holder.getLayoutIds(DeviceCardView.State.Offline)!!.size)
    }
}
