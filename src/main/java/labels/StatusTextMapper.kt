/*
 * Maps a battery working status to its string resource and returns the text from the given
 * context, so the words follow the device's language.
 */
package labels

import android.content.Context
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls.WorkingOperationStatus

/** The words for a battery's working status. */
object StatusTextMapper {
    @JvmStatic
    fun textFor(status: WorkingOperationStatus, context: Context): String = context.getString(
        when (status) {
            // The when lists each status with no else branch, so adding a status to the enum stops
            // this compiling until it gets a string.
            WorkingOperationStatus.CHARGING -> R.string.battery_status_charging
            WorkingOperationStatus.RAPID_CHARGING -> R.string.battery_status_rapid_charging
            WorkingOperationStatus.AUTO -> R.string.battery_status_auto
            WorkingOperationStatus.DISCHARGING -> R.string.battery_status_discharging
            WorkingOperationStatus.OTHER -> R.string.battery_status_other
        }
    )
}
