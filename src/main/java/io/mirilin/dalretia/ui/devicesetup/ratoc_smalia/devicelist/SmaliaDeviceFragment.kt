package io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clicks.ClickDispatcher
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.entry.FetchSmaliaDevicesUseCase
import kotlinx.coroutines.launch

/** A RATOC IR device, known by its MAC address. */
class RatocIrDevice(val mac: String)

class RatocIrDevices(val irDevices: List<RatocIrDevice>?)

/** The signed-in RATOC account's IR devices, read from the Smalia API, and the Smalia devices behind them. */
class SmaliaDeviceViewModel : ViewModel() {
    var ratocIrDevices: RatocIrDevices? = null
    val fetchSmaliaDevicesUseCase = FetchSmaliaDevicesUseCase(viewModelScope)

    init {
        viewModelScope.launch {
            runCatching { DalretiaAccess.requireInstance().handler.smaliaService.getIrDevices() }
                .onSuccess { macs -> ratocIrDevices = RatocIrDevices(macs.map(::RatocIrDevice)) }
        }
    }
}

/** The Smalia devices found behind the signed-in RATOC account's IR devices; search looks them up. */
class SmaliaDeviceFragment : Fragment(R.layout.fragment_smalia_device) {
    val smaliaDeviceViewModel = viewModels<SmaliaDeviceViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.smalia_device_search).setOnClickListener(ClickDispatcher(this, 8))
    }
}
