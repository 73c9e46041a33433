/*
 * Fetches a device's history from the cloud as raw JSON objects: aggregated over a start to end
 * range, or one page of a period at an offset. Both calls build a query path and share the private
 * get, which runs the blocking request on the IO dispatcher.
 */
package io.mirilin.product.dalretia.services.device.history

import com.google.gson.Gson
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.enums.HistoricalPeriodType
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** The cloud's device history: the records of a device's scope, as JSON objects. */
class HistoricalService(private val config: NDDalretiaConfig) {

    private val client = OkHttpClient()

    suspend fun getDeviceAggregatedData(deviceUuid: String, scope: NDDeviceScope, start: Long, end: Long, limit: Int) =
        get("v1/devices/$deviceUuid/aggregated?scope=$scope&start=$start&end=$end&limit=$limit")

    suspend fun getDeviceHistoryData(
        deviceUuid: String, scope: NDDeviceScope, timestamp: Long, period: HistoricalPeriodType, offset: Int
    ) = get("v1/devices/$deviceUuid/history?scope=$scope&timestamp=$timestamp&period=$period&offset=$offset")

    @Suppress("UNCHECKED_CAST")
    private suspend fun get(path: String): List<Map<*, *>> = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(config.baseUrl + path).build()).execute().use {
            // A non-2xx answer throws IllegalStateException naming the path and the code.
            check(it.isSuccessful) { "GET $path: ${it.code}" }
            // Untyped parsing makes each record a map whose numbers arrive as Double.
            Gson().fromJson(it.body!!.string(), List::class.java) as List<Map<*, *>>
        }
    }
}
