/*
 * Checks the gateway lookup at the check step. With no gateway, dialog 1003 is shown. With gw1
 * reported, the view model's gatewayList holds it and the unsupported SHOCK model leads to dialog
 * 1006. tearDown closes the cloud object and clears the singleton after each test.
 */
package app.devicesetup.scan

import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.addDevice
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The check step of a sensor's setup, started from "Add device": it needs one of the account's gateways.
@RunWith(RobolectricTestRunner::class)
class GatewayListObserverTest {
    private val cloud = DalretiaCloudStandIn(18086)

    @After
    fun tearDown() {
        cloud.close()
        NDDalretia.mInstance = null
    }

    @Test
    fun deviceWithoutGatewayAsksForOne() {
        addDevice("THERMO")
        // The dialog appears asynchronously, so waitMain polls until it exists before its id is
        // read.
        waitMain { shownDialog() != null }
        assertEquals(1003, shownDialog()!!.config.id)
    }

    @Test
    fun reportedGatewayLetsSetupGoOn() {
        device(NDDevice("gw1", NDDeviceModel.CUBE, "Cube"))
        // A shock sensor: no model of that name is supported.
        val check = addDevice("SHOCK").screen() as DeviceSetupCheckFragment
        waitMain { shownDialog() != null }
        assertEquals(listOf("gw1"), check.viewModel().gatewayList.value!!.map { it.deviceUuid })
        assertEquals(1006, shownDialog()!!.config.id)
    }
}
