package directions

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

object PwdChannelDirections {
    /** From the channel list to a channel's detail, with its number and the area's name. */
    @JvmStatic
    fun toChannelDetail(channelNumber: Int, areaName: String?): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.toChannelDetail

        override fun getArguments() = bundleOf("channelNumber" to channelNumber, "areaName" to areaName)
    }
}
