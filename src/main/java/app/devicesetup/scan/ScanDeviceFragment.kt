package app.devicesetup.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.dalretia.holder.DalretiaAccess
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Transformations
import app.common.ApiResult
import app.device.model.DefaultNamedDevice
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.NDDeviceAssociationResult
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.BLEDeviceAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import app.security.AppComponents
import compat.loader.ResourceProvider
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import scan.ScanDeviceHost

/** The device scan step; the check step opens it with the gateway's uuid. */
class ScanDeviceFragment : NDBaseFragment() {
    val args by lazy { ScanDeviceFragmentArgs.fromBundle(requireArguments()) }

    /** The help of this step: its two-step flow (check, then scan) is AppComponents' variant 11. */
    val guide: ResourceProvider = AppComponents(11)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScanDeviceHost(inflater.context).apply { setEntries(guide.getEntries()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The permission step has granted the scan: the first device of the model set up is the one found.
        var found = false
        activityViewModels<DeviceSetupViewModel>().value.deviceModel?.let { model -> scanBle(model) { if (!found) { found = true; onDeviceFound(it) } } }
    }

    /**
     * The scan found a device. A sensor is added under the account's gateway and the check step takes the answer.
     * A gateway (a Cube) that the cloud has online gets its Wi-Fi through the cloud, any other over BLE.
     */
    fun onDeviceFound(device: DefaultNamedDevice) {
        val setup = activityViewModels<DeviceSetupViewModel>().value
        setup.deviceName = device.defaultName
        if (setup.availableDevice != NDAvailableDevice.CUBE) {
            val config = NDBleAssociationConfig(device.defaultName, setup.gatewayList.value?.firstOrNull()?.deviceUuid, device.deviceModel, BLEDeviceAttrs(device.macAddress!!))
            setup.association = Transformations.map(setup.deviceRepository.associateBleDevice(config)) {
                ApiResult(ApiResult.Status.valueOf(it.status.name), (it.data as NDDevice?)?.let { added -> NDDeviceAssociationResult(added.uuid) }, it.code)
            }
            findNavController().navigateUp()
        } else findGatewayNetwork(device)
    }

    private fun findGatewayNetwork(device: DefaultNamedDevice) = kotlin.concurrent.thread {
        val uuid = device.macAddress
        val online = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().any { it.uuid == uuid && it.onlineStatus == NDDevice.OnlineStatus.ONLINE } }.getOrDefault(false)
        view?.post { findNavController().navigate(if (online) R.id.wiFiSettingCloudFragment else R.id.wiFiSettingBleFragment, bundleOf("uuid" to uuid)) }
    }
}
