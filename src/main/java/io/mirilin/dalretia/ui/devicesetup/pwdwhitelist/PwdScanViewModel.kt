package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import kotlin.concurrent.thread

/** What the board's password is for. */
enum class PurposeType { Standard, Advanced }

/**
 * The board devices still to set up: [loadDevices] queues the devices the last scan found, once,
 * [processNext] takes the next one; [scan] looks for the devices on the board's gateway.
 */
class PwdScanViewModel : ViewModel() {
    val purposeType = MutableLiveData<PurposeType?>()
    var deviceQueue: ArrayDeque<String>? = null
    val current = MutableLiveData<String?>()
    var devices: List<String> = emptyList()

    fun loadDevices() {
        if (deviceQueue == null && devices.isNotEmpty()) deviceQueue = ArrayDeque(devices)
    }

    /** The devices a scan found; they replace the queue. */
    fun found(uuids: List<String>) {
        devices = uuids
        deviceQueue = null
        loadDevices()
        processNext()
    }

    fun processNext() {
        current.value = deviceQueue?.removeFirstOrNull()
    }

    fun scan(context: Context, gatewayUuid: String): LiveData<List<String>> = MutableLiveData<List<String>>().also { found ->
        thread {
            runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().filter { it.hostUuid == gatewayUuid }.map { it.uuid } }
                .onSuccess { found.postValue(it) }
        }
    }
}
