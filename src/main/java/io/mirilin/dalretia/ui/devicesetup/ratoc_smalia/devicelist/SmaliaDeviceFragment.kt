package io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.clicks.ClickDispatcher
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import kotlin.concurrent.thread

/** A RATOC IR device, known by its MAC address. */
class RatocIrDevice(val mac: String)

class RatocIrDevices(val irDevices: List<RatocIrDevice>?)

/** Finds the cloud's Smalia devices behind the given IR devices' MAC addresses. */
class FetchSmaliaDevicesUseCase {
    fun fetch(macAddresses: List<String>): LiveData<List<NDDevice>> = MutableLiveData<List<NDDevice>>().also { result ->
        thread {
            runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().filter { it.uuid in macAddresses } }
                .onSuccess { result.postValue(it) }
        }
    }
}

class SmaliaDeviceViewModel : ViewModel() {
    var ratocIrDevices: RatocIrDevices? = null
    val fetchSmaliaDevicesUseCase = FetchSmaliaDevicesUseCase()
}

/** The Smalia devices found behind the signed-in RATOC account's IR devices; search looks them up. */
class SmaliaDeviceFragment : Fragment(R.layout.fragment_smalia_device) {
    val smaliaDeviceViewModel = viewModels<SmaliaDeviceViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.smalia_device_search).setOnClickListener(ClickDispatcher(this, 8))
    }
}
