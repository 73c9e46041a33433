package io.mirilin.dalretia.ui.main.home.entry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The home tab's devices, read from the cloud through the SDK's device service. A device with no
// host is a gateway, any other an accessory on its host.
class HomeEntryViewModel : ViewModel() {

    val devices = MutableLiveData<List<DeviceInfo>>()

    fun loadDevices() = viewModelScope.launch(Dispatchers.IO) {
        devices.postValue(DalretiaAccess.requireInstance().handler.deviceService.getDevices().map {
            if (it.hostUuid == null) GatewayInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt)
            else AccessoryInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt, hostUuid = it.hostUuid)
        })
    }
}
