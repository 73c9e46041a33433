package io.mirilin.dalretia.ui.devicesetup

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/**
 * Hosts the device setup screens through its navigation graph. The extras name the device to set
 * up (EXTRA_DEVICE, EXTRA_MODEL: enum names) and its name (EXTRA_NAME).
 */
class DeviceSetupActivity : AppCompatActivity() {

    val viewModel: DeviceSetupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_DEVICE)?.let { viewModel.availableDevice = NDAvailableDevice.valueOf(it) }
        intent.getStringExtra(EXTRA_MODEL)?.let { viewModel.deviceModel = NDDeviceModel.valueOf(it) }
        viewModel.deviceName = intent.getStringExtra(EXTRA_NAME)
        setContentView(R.layout.activity_device_setup)
        val host = supportFragmentManager.findFragmentById(R.id.devicesetup_nav_host) as NavHostFragment
        if (savedInstanceState == null) host.navController.setGraph(R.xml.devicesetup_graph, intent.extras)
    }

    companion object {
        const val EXTRA_DEVICE = "device"
        const val EXTRA_MODEL = "model"
        const val EXTRA_NAME = "deviceName"
    }
}
