package app.devicesetup.scan

import app.common.ApiResult
import app.common.ApiResult.Status.ERROR
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.view.View
import app.dalretia.holder.DalretiaAccess
import app.device.model.DefaultNamedDevice
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_MODEL
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import io.mirilin.dalretia.R
import io.mirilin.dalretia.nav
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
    fun foundSensorIsAddedUnderTheGatewayThenGoesToDealerStep() = DalretiaCloudStandIn(18086).use {
        device(NDDevice("gw1", NDDeviceModel.CUBE, "Cube"))
        io.mirilin.dalretia.data.devices.DeviceRepository.instance = null
        org.robolectric.Robolectric.buildActivity(io.mirilin.dalretia.ui.main.MainActivity::class.java).setup()
        val activity = setupActivity(EXTRA_MODEL to "THERMO")
        val check = activity.screen() as DeviceSetupCheckFragment
        waitMain { check.viewModel().gatewayList.value != null }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        check.requireView().findViewById<View>(R.id.setup_check_start).performClick()
        (activity.screen() as ScanDeviceFragment).onDeviceFound(DefaultNamedDevice("Pixi", NDDeviceModel.THERMO, "AA:BB"))
        waitMain { activity.nav.currentDestination!!.id == R.id.belsaVelFragment }
        assertEquals("AA:BB", activity.screen().requireArguments().getString("uuid"))
        assertTrue(DalretiaAccess.requireInstance().handler.deviceService.getDevices().any { it.hostUuid == "gw1" })
    }

    @Test
    fun failuresShowTheirDialogs() {
        val ids = listOf(403, 409, 500).map {
            check.associationObserver.onChanged(ApiResult(ERROR, code = it))
            shownDialog()!!.config.id
        }
        assertEquals(listOf(1005, 1004, 500), ids)
    }
}
