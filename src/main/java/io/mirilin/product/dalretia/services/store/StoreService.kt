package io.mirilin.product.dalretia.services.store

import com.google.gson.Gson
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.NDDalretiaConfig
import okhttp3.OkHttpClient
import okhttp3.Request

/** The cloud's services store. Calls block; run them off the main thread. */
class StoreService(val config: NDDalretiaConfig) {

    private val client = OkHttpClient()

    /** The store's services, as the cache keeps them. */
    fun getServices(): List<ServiceEntity> =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/services").build()).execute().use {
            check(it.isSuccessful) { "GET services: ${it.code}" }
            Gson().fromJson(it.body!!.string(), Array<ServiceEntity>::class.java).toList()
        }

    /** One service's detail, the last the store holds under its uuid (GET v1/services/{uuid}), or null. */
    fun getServiceDetail(uuid: String): ServiceDetailEntity? =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/services/$uuid").build()).execute().use {
            check(it.isSuccessful) { "GET service $uuid: ${it.code}" }
            Gson().fromJson(it.body!!.string(), Array<ServiceDetailEntity>::class.java).lastOrNull()
        }

    /** Asks the store to remove the service (DELETE v1/services/{uuid}); returns the cloud's answer code (200 = removed). */
    fun removeService(uuid: String): Int =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/services/$uuid").delete().build()).execute().use { it.code }
}
