package wificloud

import android.os.Bundle
import androidx.navigation.NavDirections

/** To the other-network step of gateway [uuid]. */
class CloudSettingDirections(val uuid: String) : NavDirections {
    override fun getActionId() = 2131362048
    override fun getArguments() = Bundle().apply { putString("uuid", uuid) }
}
