package io.mirilin.dalretia.ui.devicesettings.linkdevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam.NDCamUpdateConfig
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
        /** Sends [config] off the main thread; the result is posted as a Resource. */
        fun updateConfig(uuid: String, config: NDCamUpdateConfig): LiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>().also { result ->
            thread {
                val sent = runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(uuid, config) }
                result.postValue(Resource(if (sent.isSuccess) Status.SUCCESS else Status.ERROR))
            }
        }
    }
}
