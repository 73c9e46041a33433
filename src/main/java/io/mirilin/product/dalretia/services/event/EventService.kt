package io.mirilin.product.dalretia.services.event

import com.google.gson.Gson
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.event.model.v1.NDEvent
import okhttp3.OkHttpClient
import okhttp3.Request

/** The cloud's event REST service. Calls block; run them off the main thread. */
class EventService(private val config: NDDalretiaConfig) {

    private val client = OkHttpClient()

    /** The home's events, newest first. */
    fun getLatestEvents(): List<NDEvent> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/events").build()).execute().use {
            check(it.isSuccessful) { "GET events: ${it.code}" }
            Gson().fromJson(it.body!!.string(), Array<NDEvent>::class.java).sortedByDescending(NDEvent::time)
        }
}
