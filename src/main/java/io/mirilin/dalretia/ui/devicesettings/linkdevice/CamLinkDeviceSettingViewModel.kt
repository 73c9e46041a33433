package io.mirilin.dalretia.ui.devicesettings.linkdevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam.NDCamUpdateConfig
import resource.Event
import resource.Resource
import kotlin.concurrent.thread

/** The camera whose linked device is set, and the gateway it is on. */
class CamLinkDeviceSettingViewModel : ViewModel() {
    var gateway = ""
    var did = ""
    val repository = CamRepository()

    fun gatewayUuid() = gateway
    fun deviceDid() = did

    class CamRepository {
        /** Sends [config] off the main thread; LOADING, then the result, each handed out once. */
        fun updateConfig(uuid: String, config: NDCamUpdateConfig): LiveData<Event<Resource<Any?>>> = MutableLiveData(Event(Resource<Any?>(Status.LOADING))).also { result ->
            thread {
                val sent = runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(uuid, config) }
                result.postValue(Event(if (sent.isSuccess) Resource(Status.SUCCESS) else Resource(Status.ERROR, code = 900, throwable = sent.exceptionOrNull())))
            }
        }
    }
}
