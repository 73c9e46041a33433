package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import app.wificloud.WifiCloudRunnable
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The stable-connection step of an ATTO setup: an Atto online goes on to the finish, a failed request shows the general error. */
class StableConnectionFragment : NDBaseFragment() {
    val connectionResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val setup = activityViewModels<DeviceSetupViewModel>().value
        connectionResult.observe(viewLifecycleOwner) {
            if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(24, this, it))
            if (it.status == Status.SUCCESS) {
                // The finish names the Atto as the cloud holds it.
                setup.deviceName = it.data as String?
                hideLoading(WifiCloudRunnable(this, 1))
            }
        }
        // The check: the cloud has the Atto (its PID) online.
        val pid = setup.deviceId
        kotlin.concurrent.thread {
            val atto = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().find { it.uuid == pid && it.onlineStatus == NDDevice.OnlineStatus.ONLINE } }.getOrNull()
            connectionResult.postValue(Resource(if (atto != null) Status.SUCCESS else Status.ERROR, atto?.name))
        }
    }
}
