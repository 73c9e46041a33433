package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import kotlin.concurrent.thread

/** The gateway whose network is set, read from the cloud by its uuid. */
class GatewayNetworkViewModel : ViewModel() {
    val gatewayUuid = MutableLiveData<String?>()
    val gateway = MutableLiveData<GatewayInfo>()

    fun load(uuid: String) {
        gatewayUuid.value = uuid
        thread {
            runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().first { it.uuid == uuid } }
                .onSuccess { gateway.postValue(GatewayInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt)) }
        }
    }
}

/** A Cube gateway's network settings; the WPS row opens the WPS guide for the gateway. */
class CubeNetworkSettingFragment : Fragment(R.layout.fragment_cube_network_setting) {
    val gatewayNetworkViewModel = viewModels<GatewayNetworkViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        gatewayNetworkViewModel.value.gateway.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.cube_network_wps).setOnClickListener(ActionClickListener(8, this, it))
        }
        arguments?.getString("uuid")?.let { gatewayNetworkViewModel.value.load(it) }
    }
}
