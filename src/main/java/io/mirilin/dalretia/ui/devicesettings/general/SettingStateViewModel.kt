package io.mirilin.dalretia.ui.devicesettings.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import kotlin.concurrent.thread

// The on/off state of a device setting, as loaded or changed.
class SettingStateViewModel : ViewModel() {
    val settingState = MutableLiveData<Boolean>()

    /** Loads device [uuid]'s setting ("enabled" in its config in the cloud); none leaves the state as it is. */
    fun load(uuid: String) = thread {
        (runCatching { DalretiaAccess.requireInstance().handler.deviceService.getConfig(uuid) }.getOrNull()?.get("enabled") as Boolean?)
            ?.let(settingState::postValue)
    }

    /** Sends device [uuid]'s changed [config] (DeviceService.updateConfig), then loads its setting again. */
    fun send(uuid: String, config: Map<String, Any?>) = thread {
        runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(uuid, config) }
        load(uuid)
    }
}
