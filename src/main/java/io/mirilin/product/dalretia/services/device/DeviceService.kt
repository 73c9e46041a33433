package io.mirilin.product.dalretia.services.device

import com.google.gson.Gson
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.socket.model.gdp.WiFiAccessPoint
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The cloud's device REST service: the devices of the signed-in home. Calls block; run them off the
 * main thread.
 */
class DeviceService(private val config: NDDalretiaConfig) {

    private val client = OkHttpClient()
    private val gson = Gson()

    fun getDevices(): List<NDDevice> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices").build()).execute().use {
            check(it.isSuccessful) { "GET devices: ${it.code}" }
            gson.fromJson(it.body!!.string(), Array<NDDevice>::class.java).toList()
        }

    fun addDevice(device: NDDevice) {
        val body = gson.toJson(device).toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices").post(body).build()).execute().use {
            check(it.isSuccessful) { "POST device: ${it.code}" }
        }
    }

    /** The firmware versions the cloud offers, oldest first. */
    fun getFirmwareVersions(): List<String> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/firmwares").build()).execute().use {
            check(it.isSuccessful) { "GET firmwares: ${it.code}" }
            gson.fromJson(it.body!!.string(), Array<String>::class.java).toList()
        }

    /** The camera's live stream as the cloud last gave it: its url and start position in ms; null when it has none. */
    fun getStream(uuid: String): Pair<String, Long>? =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices/$uuid/stream").build()).execute().use {
            check(it.isSuccessful) { "GET stream: ${it.code}" }
            (gson.fromJson(it.body!!.string(), Array<Any>::class.java).lastOrNull() as Map<*, *>?)
                ?.let { s -> s["url"] as String to ((s["startMs"] as Number?)?.toLong() ?: 0L) }
        }

    /** The camera's recorded event videos. */
    fun getVideos(uuid: String): List<VideoInfo> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices/$uuid/videos").build()).execute().use {
            check(it.isSuccessful) { "GET videos: ${it.code}" }
            gson.fromJson(it.body!!.string(), Array<VideoInfo>::class.java).toList()
        }

    /** Asks the cloud to update the device's firmware. */
    fun updateFirmware(uuid: String) {
        val body = "{}".toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices/$uuid/firmware").post(body).build()).execute().use {
            check(it.isSuccessful) { "POST firmware: ${it.code}" }
        }
    }

    /** Sends a device's new config to the cloud through its gateway [gatewayUuid]. */
    fun updateConfig(gatewayUuid: String, update: Any) {
        val body = gson.toJson(update).toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices/$gatewayUuid/config").post(body).build()).execute().use {
            check(it.isSuccessful) { "POST config: ${it.code}" }
        }
    }

    /** The Wi-Fi access points that gateway [uuid] finds, as the cloud reports them. */
    fun getAccessPoints(uuid: String): List<WiFiAccessPoint> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices/$uuid/access-points").build()).execute().use {
            check(it.isSuccessful) { "GET access points: ${it.code}" }
            gson.fromJson(it.body!!.string(), Array<WiFiAccessPoint>::class.java).toList()
        }

    /** Asks the cloud to associate an accessory; returns the cloud's answer code (200 = associated). */
    fun associate(association: Any): Int {
        val body = gson.toJson(association).toRequestBody("application/json".toMediaType())
        return client.newCall(Request.Builder().url(config.baseUrl + "v1/associations").post(body).build()).execute().use { it.code }
    }

    /** The device's config as the cloud keeps it: the updates sent to it, a later one over an earlier. */
    fun getConfig(uuid: String): Map<*, *> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/devices/$uuid/config").build()).execute().use {
            check(it.isSuccessful) { "GET config: ${it.code}" }
            gson.fromJson(it.body!!.string(), Array<Any>::class.java).fold(emptyMap<Any?, Any?>()) { all, update -> all + update as Map<*, *> }
        }
}
