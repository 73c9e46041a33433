package wificloud

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

/** To the other-network step of gateway [uuid]. */
class CloudSettingDirections(val uuid: String) : NavDirections {
    override fun getActionId() = R.id.action_wifi_cloud_to_other_wifi
    override fun getArguments() = Bundle().apply { putString("uuid", uuid) }
}
