/*
 * Gives Wi-Fi scan screens a repository whose connectWifi sends a network name and password to the
 * cloud as the device's config. It reports the request's progress through LiveData.
 */
package io.mirilin.dalretia.ui.devicesetup.wifiscan.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import kotlin.concurrent.thread

/** A Wi-Fi scan screen's state; [repository] joins the device to a network through the cloud. */
open class BaseWiFiScanViewModel : ViewModel() {
    val repository = WiFiRepository()

    class WiFiRepository {
        // The LiveData starts at LOADING, so an observer sees that at once. The worker thread then
        // posts SUCCESS if updateConfig returned without throwing, else ERROR; what updateConfig
        // returns is not looked at.
        fun connectWifi(uuid: String, ssid: String, password: String): LiveData<ResultWrapper> = MutableLiveData(ResultWrapper(Resource<Any?>(Status.LOADING))).also { result ->
            thread {
                val sent = runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(uuid, mapOf("ssid" to ssid, "password" to password)) }
                result.postValue(ResultWrapper(Resource<Any?>(if (sent.isSuccess) Status.SUCCESS else Status.ERROR)))
            }
        }
    }
}
