package app.devicesetup.scan

import app.common.ResultWrapper
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_MODEL
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatewayListObserverTest {
    private val check = setupActivity(EXTRA_MODEL to "ATTO").screen() as DeviceSetupCheckFragment

    @Test
    fun deviceWithoutGatewayAsksForOne() {
        DeviceSetupAction(check, 0)()
        check.viewModel().gatewayList.value = listOf()
        assertEquals(1003, shownDialog()!!.config.id)
    }

    @Test
    fun reportedGatewayLetsSetupGoOn() {
        DeviceSetupAction(check, 0)()
        val gateway = GatewayInfo(NDDeviceModel.CUBE, "gw1", "Cube", null)
        check.viewModel().gatewayInfo.value = ResultWrapper(gateway)
        assertEquals(listOf(gateway), check.viewModel().gatewayList.value)
        assertEquals(1006, shownDialog()!!.config.id)
    }
}
