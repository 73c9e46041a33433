package io.mirilin.dalretia.ui.devicesetup.wifiscan.ble

import android.os.Bundle
import io.mirilin.dalretia.ui.devicesetup.wifiscan.base.BaseWiFiScanViewModel
import resource.Event
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.ItemClickCallback
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiListAdapter
import validation.TextValidator
import wifiscan.WiFiListItem

/** The networks a device found over BLE; a chosen network (and its password) is handed to the device. */
class WiFiSettingBleFragment : BaseWiFiFragment(R.layout.fragment_wifi_cloud) {
    val adapter = WiFiListAdapter().apply { itemClickCallback = ItemClickCallback(15, this@WiFiSettingBleFragment) }
    // The password's rules, which the password dialog checks as it is typed.
    @Suppress("UNCHECKED_CAST")
    val inputFields = lazy(SwitchSupplier(this, 23) as () -> List<TextValidator>)
    var selectedItem: WiFiListItem? = null
    /** The network (ssid, password) the device is to join. */
    val credentials = MutableLiveData<Pair<String, String>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.wifiList).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    fun connect(ssid: String, password: String) {
        this.ssid = ssid
        credentials.value = ssid to password
        // Sent as the gateway's Wi-Fi setting; its answer is the setting's result.
        BaseWiFiScanViewModel.WiFiRepository().connectWifi(requireArguments().getString("uuid").orEmpty(), ssid, password)
            .observe(viewLifecycleOwner) { (it.value() as Resource<Any?>?)?.takeIf { r -> r.status != Status.LOADING }?.let { r -> viewModel.wifiSettingResult.value = Event(r) } }
    }
}
