package app.wificloud

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment

/** After the device joined the Wi-Fi (1): the setup's finish screen, with the name of the device set up. */
class WifiCloudRunnable(val fragment: WiFiSettingCloudFragment, val type: Int) : () -> Unit {
    override fun invoke() = fragment.findNavController().navigate(R.id.deviceSetupFinishFragment,
        bundleOf("deviceName" to fragment.activityViewModels<DeviceSetupViewModel>().value.deviceName))
}
