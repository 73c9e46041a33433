/*
 * Scans for BLE devices of the setup's model and lists them by MAC address. Each device found is
 * kept in `found` under its MAC. The rows come from macAddresses through refreshList's adapter,
 * and a tap uses the row's position to look up the MAC and then the device, stores it as the scan
 * result and runs the choose handler. The account's gateways are loaded alongside, and the
 * gateway's uuid is copied into the setup view model.
 */
package io.mirilin.dalretia.ui.devicesetup.bledevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.device.model.DefaultNamedDevice
import app.devicesetup.scan.scanBle
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesetup.choosedevice.ChooseDeviceViewModel
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import resource.Resource

/** The BLE accessories found near the gateway; tapping one associates it with the gateway. */
class ScanBleDeviceFragment : NDBaseFragment() {
    private val chooseViewModel: ChooseDeviceViewModel by activityViewModels()
    private val setupViewModel: DeviceSetupViewModel by activityViewModels()
    /**
     * Row positions index this list, so it must stay aligned with the adapter from refreshList,
     * and each entry needs a matching key in found.
     */
    val macAddresses = mutableListOf<String>()
    /**
     * Keyed by MAC. The scan callback skips MACs already here, so each device is handled at most
     * once per view.
     */
    private val found = mutableMapOf<String, DefaultNamedDevice>()
    private lateinit var list: ListView

    fun chooseDeviceViewModel() = chooseViewModel
    fun deviceSetupViewModel() = setupViewModel

    /**
     * Only ERROR answers do anything: they show the general error built from the result's code.
     */
    val associateObserver = Observer<Resource<Any?>> {
        if (it.status == Status.ERROR) showGeneralError(requireContext().createGeneralErrorConfig(it.code))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The help link below the list opens the FAQ on finding the reflector's MAC address.
        val help = TextView(requireContext()).apply { setText(R.string.find_reflector_mac_address) }
        help.setOnClickListener(ActionClickListener(this, 29))
        // Added as a non-selectable footer, so tapping it never reaches the item click listener
        // and row positions still start at 0.
        list.addFooterView(help, null, false)
        list.setOnItemClickListener { _, _, position, _ ->
            chooseViewModel.scanResult = found[macAddresses[position]]
            FragmentActionHandler(25, chooseViewModel, this)()
        }
        // The devices are added under the account's gateway, read from the cloud as the check step does.
        setupViewModel.gatewayInfo.observe(viewLifecycleOwner) { setupViewModel.gatewayUuid = (it.value() as GatewayInfo).deviceUuid }
        setupViewModel.loadGateways()
        // Without a device model, no scan starts.
        setupViewModel.deviceModel?.let { model -> scanBle(model) { if (it.macAddress !in found) onDeviceFound(it) } }
    }

    /** A scan found this device. */
    fun onDeviceFound(device: DefaultNamedDevice) {
        // The device must carry a MAC address, since the !! throws otherwise.
        found[device.macAddress!!] = device
        FragmentActionHandler(26, this, device)()
    }

    fun refreshList() {
        // A fresh adapter is built over macAddresses on each call, so the list shows the list's
        // current contents.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, macAddresses)
    }
}
