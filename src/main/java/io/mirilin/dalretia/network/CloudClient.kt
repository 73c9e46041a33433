package io.mirilin.dalretia.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Sends the app's settings to the cloud at [baseUrl] (a setting); each call's answer comes as an ApiResult. */
class CloudClient(private val baseUrl: String) {

    fun put(path: String, body: Any) =
        call(Request.Builder().url(baseUrl + path).put(moshi.adapter(Any::class.java).toJson(body).toRequestBody(JSON)))

    /** A successful answer's data is its JSON body, read as lists, maps and values. */
    fun get(path: String) = call(Request.Builder().url(baseUrl + path))

    private fun call(request: Request.Builder): LiveData<ApiResult> {
        val result = MutableLiveData<ApiResult>()
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) =
                result.postValue(ApiResult(ApiResult.Status.ERROR, exception = e))

            override fun onResponse(call: Call, response: Response) = response.use {
                val body = it.body!!.string()
                if (it.isSuccessful) {
                    val data = if (body.isEmpty()) null else moshi.adapter(Any::class.java).fromJson(body)
                    return@use result.postValue(ApiResult(ApiResult.Status.SUCCESS, data, it.code))
                }
                // An error names its API code in the body ({"code": 40400}), else the HTTP code stands.
                val code = runCatching { (moshi.adapter(Map::class.java).fromJson(body)!!["code"] as Number).toInt() }
                    .getOrDefault(it.code)
                result.postValue(ApiResult(ApiResult.Status.ERROR, code = code))
            }
        })
        return result
    }

    companion object {
        private val client = OkHttpClient()
        private val JSON = "application/json".toMediaType()
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    }
}
