package io.mirilin.dalretia.ui.devicesetup.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import menu.AppMenuItem

/** The setup flow's state, shared by its screens. */
class DeviceSetupViewModel : ViewModel() {
    val selectedDevice = MutableLiveData<NDAvailableDevice>()

    fun selectDevice(device: NDAvailableDevice) {
        selectedDevice.value = device
    }
}

/** The apps the user can select, as a list and by key. */
class AppAttrViewModel : ViewModel() {
    val appItemsLiveData = MutableLiveData<List<AppMenuItem>>()
    val appItemMap = mutableMapOf<String, AppMenuItem>()
}
