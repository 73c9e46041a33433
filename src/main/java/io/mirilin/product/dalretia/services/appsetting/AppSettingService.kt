package io.mirilin.product.dalretia.services.appsetting

import com.google.gson.Gson
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import okhttp3.OkHttpClient
import okhttp3.Request

/** The cloud's app settings service. Calls block; run them off the main thread. */
class AppSettingService(val config: NDDalretiaConfig) {
    private val client = OkHttpClient()

    /** The device kinds the app settings let this app set up. */
    fun getAvailableDevices(): List<NDAvailableDevice> = client.newCall(Request.Builder().url(config.baseUrl + "v1/app-settings/devices").build()).execute().use {
        check(it.isSuccessful) { "GET app settings: ${it.code}" }
        Gson().fromJson(it.body!!.string(), Array<NDAvailableDevice>::class.java).toList()
    }
}
