/*
 * Checks whether the device being set up is online. startCheck first shows the checking text. A
 * worker thread then asks the cloud's device service for the account's devices and looks for one
 * of the setup's model that reports ONLINE. The answer goes back to the same TextView. The model
 * comes from the activity-wide setup view model, so it must be set before the check runs.
 */
package io.mirilin.dalretia.ui.devicesetup.twsm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.clicks.ClickDispatcher
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import kotlin.concurrent.thread

/** Checks that the Taiwan smart meter being set up is online in the cloud. */
class SetupTWSMCheckFragment : Fragment(R.layout.fragment_twsm_check) {
    private val setupViewModel: DeviceSetupViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.twsm_check).setOnClickListener(ClickDispatcher(this, 18))
    }

    fun startCheck() {
        val result = requireView().findViewById<TextView>(R.id.twsm_check_result)
        result.setText(R.string.twsm_checking)
        // The meter is the account's device of the model set up.
        val model = setupViewModel.deviceModel
        thread {
            // Any exception, whether getting the instance or the device list, counts as offline
            // through getOrDefault(false). With no device of that model, any() is also false.
            val online = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().any { it.model == model && it.onlineStatus == NDDevice.OnlineStatus.ONLINE } }.getOrDefault(false)
            // post puts the text change on the view's main thread, because the lookup runs on a
            // worker thread.
            result.post { result.setText(if (online) R.string.twsm_online else R.string.twsm_offline) }
        }
    }
}
