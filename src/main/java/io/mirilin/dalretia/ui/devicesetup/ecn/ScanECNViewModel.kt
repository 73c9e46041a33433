package io.mirilin.dalretia.ui.devicesetup.ecn

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import check.CheckedItem
import io.mirilin.dalretia.R
import io.mirilin.dalretia.network.CloudClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * The ECHONET Lite scan: foundDevices holds the devices found (shown through devices), scanEnded
 * whether the scan is over (shown through ended), and countdown counts the scan's seconds down.
 */
class ScanECNViewModel(app: Application) : AndroidViewModel(app) {
    var cloud = CloudClient(app.getString(R.string.dalretia_cloud_url).trimEnd('/'))
    val foundDevices = MutableLiveData<List<CheckedItem>>()
    val scanEnded = MutableLiveData<Boolean>()
    val devices: LiveData<List<CheckedItem>> get() = foundDevices
    val ended: LiveData<Boolean> get() = scanEnded
    val countdown = flow {
        for (second in SCAN_SECONDS downTo 0) {
            emit(second)
            delay(1000)
        }
    }

    /** Asks the gateway, through the cloud, for the ECHONET Lite devices on its network. */
    fun scanECNDevice(gatewayId: String) = cloud.get("/v1/gateways/$gatewayId/echonet-devices")

    companion object {
        const val SCAN_SECONDS = 30
    }
}
