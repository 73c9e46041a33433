package io.mirilin.dalretia.ui.devicesettings.network

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import kotlin.concurrent.thread

// Whether the device is online, as the cloud says (OFFLINE when it lists no such device or does not answer), handed out once.
class NetworkSettingViewModel : ViewModel() {
    val onlineStatus = MutableLiveData<ResultWrapper>()

    fun check(uuid: String) = thread {
        val device = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices() }.getOrNull()?.find { it.uuid == uuid }
        onlineStatus.postValue(ResultWrapper(device?.onlineStatus ?: NDDevice.OnlineStatus.OFFLINE))
    }
}
