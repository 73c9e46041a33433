package app.wificloud

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel

/** After the device joined the Wi-Fi or, an Atto, the cloud (1): the setup's finish screen, with the name of the device set up. */
class WifiCloudRunnable(val fragment: Fragment, val type: Int) : () -> Unit {
    override fun invoke() = fragment.findNavController().navigate(R.id.deviceSetupFinishFragment,
        bundleOf("deviceName" to fragment.activityViewModels<DeviceSetupViewModel>().value.deviceName))
}
