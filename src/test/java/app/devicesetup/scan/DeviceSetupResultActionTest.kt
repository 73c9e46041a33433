/*
 * Follows a THERMO setup under gateway gw1 through to the finish screen. It also checks how
 * association error codes map to dialogs. The shared activity and check fragment are used only by
 * the error test.
 */
package app.devicesetup.scan

import app.common.ApiResult
import app.common.ApiResult.Status.ERROR
import android.view.View
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.Assert.assertTrue
import io.mirilin.dalretia.R
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.addDevice
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSetupResultActionTest {
    private val activity = setupActivity()
    private val check = activity.screen() as DeviceSetupCheckFragment

    @Test
    fun foundSensorIsAddedUnderTheGatewayThenGoesToDealerStepAndTheFinishNamesIt() = DalretiaCloudStandIn(18086).use {
        // Reporting gw1 first gives the sensor a gateway. The repository instance is cleared so
        // that setup builds a new one rather than reusing an earlier one.
        device(NDDevice("gw1", NDDeviceModel.CUBE, "Cube"))
        io.mirilin.dalretia.data.devices.DeviceRepository.instance = null
        val activity = addDevice("THERMO", "AA:BB:CC:DD:EE:01")
        // Waits for the dealer step before checking that the device was stored with hostUuid gw1.
        waitMain { activity.nav.currentDestination!!.id == R.id.belsaVelFragment }
        assertTrue(DalretiaAccess.requireInstance().handler.deviceService.getDevices().any { it.hostUuid == "gw1" && it.uuid == "AA:BB:CC:DD:EE:01" })
        // Skipping the dealer step leads to the finish page, whose message uses the sensor's
        // default name.
        activity.screen().requireView().findViewById<View>(R.id.dealer_skip).performClick()
        assertEquals("Thermo Pixi is ready.", activity.screen().requireView().findViewById<android.widget.TextView>(R.id.setup_finish_message).text)
        NDDalretia.mInstance = null
    }

    @Test
    fun failuresShowTheirDialogs() {
        // Each code is sent to associationObserver as an ERROR: 403 shows dialog 1005, 409 shows
        // 1004 and 500 shows 500.
        val ids = listOf(403, 409, 500).map {
            check.associationObserver.onChanged(ApiResult(ERROR, code = it))
            shownDialog()!!.config.id
        }
        assertEquals(listOf(1005, 1004, 500), ids)
    }
}
