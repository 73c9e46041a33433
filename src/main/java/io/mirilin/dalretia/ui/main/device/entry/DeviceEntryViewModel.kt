/*
 * Runs the entry screen's device service calls as IO coroutines on a given scope, the view model's
 * own for its calls, so they end when it is cleared. The file's load helper runs a block once and
 * posts a single ApiResult: SUCCESS with the value, or ERROR with the exception. syncGatewayInfo
 * maps the matching cloud device into a DeviceInfo. updateFirmware returns only its Job.
 */
package io.mirilin.dalretia.ui.main.device.entry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apiresult.ApiResult
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The device entry screen's cloud calls, through the SDK.
class DeviceEntryViewModel : ViewModel() {

    val fetchSmaliaDevicesUseCase = FetchSmaliaDevicesUseCase(viewModelScope)

    /** Reads the device [uuid] again from the cloud. */
    fun syncGatewayInfo(uuid: String): LiveData<ApiResult<DeviceInfo?>> = load(viewModelScope) {
        // Fetches the whole list and keeps the first uuid match. No match gives SUCCESS with a
        // null value, not ERROR.
        DalretiaAccess.requireInstance().handler.deviceService.getDevices().firstOrNull { it.uuid == uuid }
            ?.let { DeviceInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt, hostUuid = it.hostUuid) }
    }

    fun updateFirmware(uuid: String) = viewModelScope.launch(Dispatchers.IO) {
        // Failures are swallowed, so the caller learns nothing of the outcome.
        runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateFirmware(uuid) }
    }
}

/**
 * Smalia devices in the cloud: [nextFirmwareUpdate] reads the newest version that the cloud offers (null: none);
 * [fetch] finds the devices behind the given IR devices' MAC addresses.
 */
class FetchSmaliaDevicesUseCase(private val scope: CoroutineScope) {
    /**
     * Each read starts a new request and returns a new LiveData. An empty version list gives null.
     */
    val nextFirmwareUpdate: LiveData<ApiResult<String?>>
        get() = load(scope) { DalretiaAccess.requireInstance().handler.deviceService.getFirmwareVersions().lastOrNull() }

    fun fetch(macAddresses: List<String>): LiveData<List<NDDevice>> = MutableLiveData<List<NDDevice>>().also { result ->
        scope.launch(Dispatchers.IO) {
            // On failure nothing is posted, so observers never receive a value.
            runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().filter { it.uuid in macAddresses } }
                .onSuccess { result.postValue(it) }
        }
    }
}

/**
 * postValue is used because the block runs off the main thread; observers receive the result on
 * the main thread.
 */
private fun <T> load(scope: CoroutineScope, block: () -> T): LiveData<ApiResult<T>> = MutableLiveData<ApiResult<T>>().also {
    scope.launch(Dispatchers.IO) {
        val result = runCatching(block)
        it.postValue(ApiResult(if (result.isSuccess) Status.SUCCESS else Status.ERROR, result.getOrNull(), exception = result.exceptionOrNull()))
    }
}
