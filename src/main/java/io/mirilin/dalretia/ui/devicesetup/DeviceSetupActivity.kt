package io.mirilin.dalretia.ui.devicesetup

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import listeners.ActionClickListener

/**
 * Hosts the device setup screens through its navigation graph. The extras name the device to set
 * up (EXTRA_DEVICE, EXTRA_MODEL: enum names), its name (EXTRA_NAME) and the gateway or device uuid (EXTRA_UUID).
 */
class DeviceSetupActivity : AppCompatActivity() {

    val viewModel: DeviceSetupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_DEVICE)?.let { viewModel.availableDevice = NDAvailableDevice.valueOf(it) }
        // The model is the kind picked on the entry where a model of that name exists, unless the extra names another.
        viewModel.deviceModel = NDDeviceModel.values().find { it.name == (intent.getStringExtra(EXTRA_MODEL) ?: viewModel.availableDevice?.name) }
        viewModel.deviceName = intent.getStringExtra(EXTRA_NAME)
        viewModel.deviceId = intent.getStringExtra(EXTRA_UUID)
        setContentView(R.layout.activity_device_setup)
        findViewById<View>(R.id.devicesetup_back).setOnClickListener(ActionClickListener(this, 12))
        val host = supportFragmentManager.findFragmentById(R.id.devicesetup_nav_host) as NavHostFragment
        if (savedInstanceState == null) {
            // An ECHONET Lite device is found by a scan through its gateway; other devices start at the check.
            // A smart meter is added through its B-route (its own graph: the location step's back goes through this activity).
            val graph = host.navController.navInflater.inflate(if (viewModel.availableDevice == NDAvailableDevice.SMART_METER) R.xml.broute_graph else R.xml.devicesetup_graph)
            if (viewModel.availableDevice == NDAvailableDevice.ECHONET_LITE) graph.startDestination = R.id.scanECNFragment
            // A device with a setup guide starts at its guide.
            if (viewModel.availableDevice in GUIDED) graph.startDestination = R.id.deviceSetupGuideFragment
            // An Atto's setup starts at its PID.
            if (viewModel.availableDevice == NDAvailableDevice.ATTO) graph.startDestination = R.id.inputPIDFragment
            // A general BLE device is picked from the BLE scan (the entry's action_device_setup_entry_to_general_ble).
            if (viewModel.availableDevice in BLE_SCANNED) graph.startDestination = R.id.scanBleDeviceFragment
            // A Taipower (Taiwan) smart meter starts at its online check (the entry's action_device_setup_entry_to_smart_meter).
            if (viewModel.availableDevice == NDAvailableDevice.TAIPOWER_METER) graph.startDestination = R.id.setupTWSMCheckFragment
            // A Modbus device starts at its brand, then its model and its parameters.
            if (viewModel.deviceModel?.isModbusDevice() == true || viewModel.availableDevice == NDAvailableDevice.MODBUS) graph.startDestination = R.id.branListFragment
            // A PWD board (an ECHONET Lite board on the gateway) starts at what its board is for.
            if (viewModel.deviceModel == NDDeviceModel.PWD_BOARD) graph.startDestination = R.id.pwdPurposeFragment
            host.navController.setGraph(graph, intent.extras)
        }
    }

    companion object {
        const val EXTRA_DEVICE = "device"
        const val EXTRA_MODEL = "model"
        const val EXTRA_NAME = "deviceName"
        const val EXTRA_UUID = "uuid"
        private val BLE_SCANNED = setOf(NDAvailableDevice.GENERAL_BLE, NDAvailableDevice.RATOC_BTTHM)
        private val GUIDED = setOf(NDAvailableDevice.CUBE, NDAvailableDevice.THERMO, NDAvailableDevice.MOTION, NDAvailableDevice.SHOCK, NDAvailableDevice.SMH)
    }
}
