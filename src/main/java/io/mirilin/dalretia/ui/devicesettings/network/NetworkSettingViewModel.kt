package io.mirilin.dalretia.ui.devicesettings.network

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import kotlin.concurrent.thread

// Whether the device is online, as the cloud says (null: unknown), handed out once.
class NetworkSettingViewModel : ViewModel() {
    val onlineStatus = MutableLiveData<ResultWrapper>()

    fun check(uuid: String) = thread {
        val device = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices() }.getOrNull()?.find { it.uuid == uuid }
        onlineStatus.postValue(ResultWrapper(device?.onlineStatus))
    }
}
