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

    fun put(path: String, body: Any): LiveData<ApiResult> {
        val result = MutableLiveData<ApiResult>()
        val json = moshi.adapter(Any::class.java).toJson(body).toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(baseUrl + path).put(json).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) =
                result.postValue(ApiResult(ApiResult.Status.ERROR, exception = e))

            override fun onResponse(call: Call, response: Response) = response.use {
                val status = if (it.isSuccessful) ApiResult.Status.SUCCESS else ApiResult.Status.ERROR
                // An error names its API code in the body ({"code": 40400}), else the HTTP code stands.
                val code = runCatching { (moshi.adapter(Map::class.java).fromJson(it.body!!.string())!!["code"] as Number).toInt() }
                    .getOrDefault(it.code)
                result.postValue(ApiResult(status, code = code))
            }
        })
        return result
    }

    companion object {
        private val client = OkHttpClient()
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    }
}
