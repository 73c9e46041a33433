package apmode

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

/** From the AP-mode guide to the password of the access point [ssid]. */
data class ApModeGuideDirections(val ssid: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_ap_mode_guide_to_password

    override fun getArguments(): Bundle = Bundle().apply { putString("ssid", ssid) }
}
