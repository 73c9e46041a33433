/*
 * Joins the phone to a Wi-Fi network by SSID and WPA2 passphrase through
 * ConnectivityManager.requestNetwork, reporting progress as a LiveData Resource that starts at
 * LOADING; the view model only holds a repository built on the application context.
 */
package io.mirilin.dalretia.ui.devicesettings.apmode

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** Joins the phone to a device's Wi-Fi access point. */
class APModeRepository(private val context: Context) {
    /** Asks the system to join [ssid] with [password]; the answer is SUCCESS once joined, ERROR when it cannot be. */
    fun connectToAp(ssid: String, password: String, bindProcess: Boolean): LiveData<Resource<Any?>> {
        val result = MutableLiveData<Resource<Any?>>(Resource(Status.LOADING))
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build()
        // A Wi-Fi request pinned to this one network by the specifier.
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).setNetworkSpecifier(specifier).build()
        manager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Binding makes the whole process's new sockets use this network by default, not
                // only requests made through it.
                if (bindProcess) manager.bindProcessToNetwork(network)
                // postValue, so the update is safe from the callback's thread; SUCCESS carries the
                // joined Network.
                result.postValue(Resource(Status.SUCCESS, network))
            }

            override fun onUnavailable() = result.postValue(Resource(Status.ERROR))
        })
        return result
    }
}

class APModeViewModel(application: Application) : AndroidViewModel(application) {
    val repository = APModeRepository(application)
}
