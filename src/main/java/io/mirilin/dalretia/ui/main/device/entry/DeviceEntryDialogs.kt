/*
 * Builds the update dialog's strings from the fragment's resources. The title puts the device name
 * into its format; the message does not use info.
 */
package io.mirilin.dalretia.ui.main.device.entry

import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.DeviceInfo

/** Texts of the device entry screen's dialogs. */
object DeviceEntryDialogs {
    fun title(info: DeviceInfo, fragment: DeviceEntryFragment) = fragment.getString(R.string.setting_update_title, info.deviceName)

    fun message(info: DeviceInfo, fragment: DeviceEntryFragment) = fragment.getString(R.string.setting_update_message)
}
