/*
 * Drives a gateway's network screens. GatewayNetworkViewModel keeps the gateway's uuid and loads
 * the gateway's info from the device list, and its NetworkRepository writes the networkPriority
 * config. CubeNetworkSettingFragment wires its rows before calling load with the "uuid" argument.
 * The WPS row gets a listener only once gateway info is posted, the Ethernet row reads the uuid at
 * tap time, and the priority row hands its click to a ClickDispatcher.
 */
package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import app.clicks.ClickDispatcher
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import app.ui.click.ActionClickListener
import guiding.GuidingPageDirections
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.url.GuidingPageIndex
import navigation.NavigationHelper
import kotlin.concurrent.thread

/** The gateway whose network is set, read from the cloud by its uuid. */
class GatewayNetworkViewModel : ViewModel() {
    /**
     * Null until load or the priority screen sets it, always on the main thread.
     */
    val gatewayUuid = MutableLiveData<String?>()
    /**
     * Posted from load's worker thread; it keeps its previous value, or stays empty, when the
     * gateway is not found or the fetch fails.
     */
    val gateway = MutableLiveData<GatewayInfo>()
    val repository = NetworkRepository()

    /**
     * Empty string while no uuid is set, for example when the Ethernet row is tapped before load
     * runs.
     */
    fun currentUuid() = gatewayUuid.value.orEmpty()

    class NetworkRepository {
        /** Sends the gateway's network order, highest priority first; the result is posted as a Resource. */
        fun updateNetworkPriority(uuid: String, keys: List<String>): LiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>().also { result ->
            thread {
                // The keys go as one list, so ["ethernet", "wifi"] puts Ethernet first.
                val sent = runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(uuid, mapOf("networkPriority" to keys)) }
                // Observers see nothing until the call ends, then only SUCCESS or ERROR, with no
                // LOADING value, error code or throwable.
                result.postValue(Resource(if (sent.isSuccess) Status.SUCCESS else Status.ERROR))
            }
        }
    }

    /**
     * Has to be called on the main thread, since gatewayUuid is set with value rather than
     * postValue.
     */
    fun load(uuid: String) {
        gatewayUuid.value = uuid
        thread {
            // first throws NoSuchElementException when no device has this uuid; runCatching
            // swallows that like any fetch failure, and nothing is posted.
            runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().first { it.uuid == uuid } }
                .onSuccess { gateway.postValue(GatewayInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt)) }
        }
    }
}

/** A Cube gateway's network settings; the WPS and Ethernet rows open their guides for the gateway, the priority row the network order. */
class CubeNetworkSettingFragment : Fragment(R.layout.fragment_cube_network_setting) {
    /**
     * Fragment-scoped; NetworkPriorityFragment's own viewModels() gives it a separate instance, so
     * state here is not seen there.
     */
    val gatewayNetworkViewModel = viewModels<GatewayNetworkViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each posted gateway replaces the WPS row's listener with one holding that gateway;
        // before the first post, this code sets no listener on the row.
        gatewayNetworkViewModel.value.gateway.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.cube_network_wps).setOnClickListener(ActionClickListener(8, this, it))
        }
        view.findViewById<View>(R.id.cube_network_ethernet).setOnClickListener {
            // The uuid is read when the row is tapped, so a tap before load puts an empty uuid in
            // the directions.
            NavigationHelper.navigate(findNavController(), GuidingPageDirections(GuidingPageIndex.ETHERNET_SETTING, gatewayNetworkViewModel.value.currentUuid()))
        }
        view.findViewById<View>(R.id.cube_network_priority).setOnClickListener(ClickDispatcher(this, 13))
        // Without a "uuid" argument nothing loads: the WPS row gets no listener and the Ethernet
        // guide gets an empty uuid.
        arguments?.getString("uuid")?.let { gatewayNetworkViewModel.value.load(it) }
    }
}
