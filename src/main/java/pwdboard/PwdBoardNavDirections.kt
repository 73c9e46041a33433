package pwdboard

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

/** From a PWD board's detail to its channels, at the detail's time. */
data class PwdBoardNavDirections(val deviceId: String, val timestamp: Long) : NavDirections {
    override fun getActionId(): Int = R.id.action_pwd_board_to_channels

    override fun getArguments(): Bundle = Bundle().apply {
        putString("deviceId", deviceId)
        putLong("timestamp", timestamp)
    }
}
