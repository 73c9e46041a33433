package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

/** To the location-type step of device [uuid], with its current type. */
class LocationTypeDirections(val uuid: String, val locationType: String?) : NavDirections {
    override fun getActionId() = R.id.action_device_location_to_type
    override fun getArguments() = Bundle().apply {
        putString("uuid", uuid)
        putString("locationType", locationType)
    }
}
