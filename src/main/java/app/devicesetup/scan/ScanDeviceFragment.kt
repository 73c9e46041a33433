package app.devicesetup.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.dalretia.holder.DalretiaAccess
import app.device.model.DefaultNamedDevice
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

    /** The scan found the gateway: one the cloud has online gets its Wi-Fi through the cloud, any other over BLE. */
    fun onDeviceFound(device: DefaultNamedDevice) = kotlin.concurrent.thread {
        val uuid = device.macAddress
        val online = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().any { it.uuid == uuid && it.onlineStatus == NDDevice.OnlineStatus.ONLINE } }.getOrDefault(false)
        view?.post { findNavController().navigate(if (online) R.id.wiFiSettingCloudFragment else R.id.wiFiSettingBleFragment, bundleOf("uuid" to uuid)) }
    }
}
