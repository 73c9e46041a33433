package io.mirilin.dalretia.ui.main

import android.os.Looper
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.home.entry.HomeEntryFragment
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Shared setup of the home tab tests: what the cloud stand-in holds, and MainActivity started on it.

const val CLOUD = "http://localhost:18086/"

fun postToCloud(path: String, json: String) {
    OkHttpClient().newCall(Request.Builder().url(CLOUD + path).post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
}

fun device(d: NDDevice) = postToCloud("v1/devices", com.google.gson.Gson().toJson(d))

/** Idles the main thread until [done], for at most two seconds. */
fun waitFor(done: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}

fun startHome(): Pair<MainActivity, HomeEntryFragment> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
    return activity to host.childFragmentManager.fragments.single() as HomeEntryFragment
}
