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
 * The ECHONET Lite scan: h holds the devices found (shown through i), j whether the scan is over
 * (shown through k), and x counts the scan's seconds down.
 */
class ScanECNViewModel(app: Application) : AndroidViewModel(app) {
    var cloud = CloudClient(app.getString(R.string.dalretia_cloud_url).trimEnd('/'))
    val h = MutableLiveData<List<CheckedItem>>()
    val j = MutableLiveData<Boolean>()
    val i: LiveData<List<CheckedItem>> get() = h
    val k: LiveData<Boolean> get() = j
    val x = flow {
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
