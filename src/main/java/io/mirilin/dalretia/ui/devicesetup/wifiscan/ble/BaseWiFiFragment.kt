package io.mirilin.dalretia.ui.devicesetup.wifiscan.ble

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.FragmentActionHandler
import app.dispatch.RoomDispatchFunction
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.libraryshared.gateway.ble.BleConfig
import resource.Event
import resource.Resource

class BaseWiFiViewModel : ViewModel() {
    // The state of the Wi-Fi setting sent to the device over BLE.
    val wifiSettingResult = MutableLiveData<Event<Resource<Any?>>>()
    // What the gateway reported for the setting, and the follow-up request that acts on it.
    var settingStatus: BleConfig.Wifi.WifiSettingStatus? = null
    val statusResult = MutableLiveData<Event<Resource<Any?>>>()
}

open class BaseWiFiFragment(@androidx.annotation.LayoutRes layout: Int = 0) : NDBaseFragment(layout) {
    val viewModel: BaseWiFiViewModel by viewModels()
    // The network the gateway was given.
    var ssid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onResult = ViewActionHandler(this, 16)
        viewModel.wifiSettingResult.observe(this) { event ->
            (event.content as? Resource<*>)?.takeIf { it.status == Status.ERROR }?.let { hideLoading(FragmentActionHandler(13, this, it)) }
            onResult(event)
        }
        viewModel.statusResult.observe(this) { RoomDispatchFunction(9, viewModel.settingStatus, this)(it) }
    }
}
