package io.mirilin.dalretia.ui.devicesettings.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

// The on/off state of a device setting, as loaded or changed.
class SettingStateViewModel : ViewModel() {
    val settingState = MutableLiveData<Boolean>()
}
