/*
 * Turns an ApiResult posted to the device entry screen into a short toast. Branch 0 reports
 * whether a gateway sync succeeded, and branch 2 names the next firmware version or says the
 * current one is the latest. Any other branch returns before a toast is made.
 */
package actions

import android.widget.Toast
import apiresult.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.main.device.entry.DeviceEntryFragment

// LiveData results for the device entry screen, by branch. 0: a gateway sync, 2: the next firmware update.
class FragmentObserverAction(val fragment: DeviceEntryFragment, val branch: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The cast throws for a null value or any value that is not an ApiResult.
        val result = value as ApiResult<*>
        val text = when (branch) {
            0 -> if (result.status == Status.SUCCESS) fragment.getString(R.string.setting_sync_done)
            else fragment.getString(R.string.setting_sync_failed, fragment.uuid)
            // Null data gives the latest-version text; otherwise the data is formatted into the
            // next-version string.
            2 -> result.data?.let { fragment.getString(R.string.setting_firmware_next, it) }
                ?: fragment.getString(R.string.setting_firmware_latest)
            else -> return
        }
        Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
