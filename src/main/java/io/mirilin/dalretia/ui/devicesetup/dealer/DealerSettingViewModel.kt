/*
 * Sends the dealer password for a device to the cloud with a PUT. Each save adds that call's
 * LiveData as a source of saveResult and removes it on its first value, so each call yields
 * exactly one answer. inputValid starts false until the screen reports valid input.
 */
package io.mirilin.dalretia.ui.devicesetup.dealer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.common.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.network.CloudClient

/** Saves the dealer's password for a device in the cloud; saveResult gives each answer. */
class DealerSettingViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Trailing slashes are trimmed so that the base URL joined to "/v1/..." has a single slash.
     */
    var cloud = CloudClient(app.getString(R.string.dalretia_cloud_url).trimEnd('/'))
    val saveResult = MediatorLiveData<ApiResult>()
    val inputValid = MutableLiveData(false)

    fun save(uuid: String, password: String) {
        val result = cloud.put("/v1/devices/$uuid/dealer", mapOf("password" to password))
        // Because the source removes itself in its first callback, later emissions of that call
        // are ignored. Each save adds its own source.
        saveResult.addSource(result) {
            saveResult.removeSource(result)
            saveResult.value = it
        }
    }
}
