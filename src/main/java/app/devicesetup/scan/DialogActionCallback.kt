/*
 * Runs the button action that BluetoothPermissionFragment's dialogs attach, chosen by the mode
 * fixed at construction. The request code, source and tag passed in are ignored. Modes 1, 3 and
 * every unlisted mode call onSettingsRequested.
 */
package app.devicesetup.scan

import android.content.Intent
import android.provider.Settings
import com.google.android.gms.internal.mlkit_common.d_2
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType

class DialogActionCallback(
    private val fragment: BluetoothPermissionFragment,
    private val mode: Int
) : (Int, DialogActionType, String?) -> Unit {
    override operator fun invoke(requestCode: Int, source: DialogActionType, tag: String?) {
        when (mode) {
            // Open the system location settings
            0 -> fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            1 -> fragment.onSettingsRequested()
            // Modes 2 and 4 call d_2.r only while the fragment has a context, and do nothing once
            // it is detached.
            2 -> fragment.context?.let { d_2.r(it) }
            3 -> fragment.onSettingsRequested()
            4 -> fragment.context?.let { d_2.r(it) }
            else -> fragment.onSettingsRequested()
        }
    }
}
