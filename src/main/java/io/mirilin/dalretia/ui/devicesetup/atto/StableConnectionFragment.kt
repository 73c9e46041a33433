package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The stable-connection step of an ATTO setup: a failed request shows the general error. */
class StableConnectionFragment : NDBaseFragment() {
    val connectionResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        connectionResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(24, this, it)) }
        // The check: the cloud has the Atto (its PID) online.
        val pid = activityViewModels<DeviceSetupViewModel>().value.deviceId
        kotlin.concurrent.thread {
            val online = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().any { it.uuid == pid && it.onlineStatus == NDDevice.OnlineStatus.ONLINE } }.getOrDefault(false)
            connectionResult.postValue(Resource(if (online) Status.SUCCESS else Status.ERROR))
        }
    }
}
