package io.mirilin.product.dalretia.services.device.smalia

import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smalia.NDSmaliaButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** The cloud's Smalia API at [baseUrl]: sends remote controls to a controller and lists its buttons, and the account's IR devices. */
class SmaliaService(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    /** Sends the button codes to the device; true when the cloud took them. */
    suspend fun sendControl(deviceUuid: String, codes: List<String>): Boolean = withContext(Dispatchers.IO) {
        val body = JSONObject().put("codes", JSONArray(codes)).toString().toRequestBody(JSON)
        client.newCall(Request.Builder().url("$baseUrl/smalia/devices/$deviceUuid/controls").post(body).build())
            .execute().use { it.isSuccessful }
    }

    suspend fun getButtons(deviceUuid: String): List<NDSmaliaButton> = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url("$baseUrl/smalia/devices/$deviceUuid/buttons").build()).execute().use {
            val buttons = JSONObject(it.body!!.string()).getJSONArray("buttons")
            (0 until buttons.length()).map { i -> NDSmaliaButton(buttons.getJSONObject(i).getString("ecButtonId")) }
        }
    }

    /** The MAC addresses of the signed-in RATOC account's IR devices. */
    suspend fun getIrDevices(): List<String> = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url("$baseUrl/smalia/ir-devices").build()).execute().use {
            val devices = JSONObject(it.body!!.string()).getJSONArray("irDevices")
            (0 until devices.length()).map { i -> devices.getJSONObject(i).getString("mac") }
        }
    }

    private companion object {
        val JSON = "application/json".toMediaType()
    }
}
