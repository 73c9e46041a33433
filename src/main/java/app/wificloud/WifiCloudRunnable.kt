package app.wificloud

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment

/** After the device joined the Wi-Fi (1): the setup's finish screen. */
class WifiCloudRunnable(val fragment: WiFiSettingCloudFragment, val type: Int) : () -> Unit {
    override fun invoke() = fragment.findNavController().navigate(R.id.deviceSetupFinishFragment)
}
