package io.mirilin.dalretia.ui.devicesettings.notification.motion

import androidx.annotation.StringRes
import io.mirilin.dalretia.R

/** A motion sensor's sensitivity: its title and the level the device takes. */
enum class Sensitivity(@StringRes val titleResId: Int, val value: Int) {
    LOW(R.string.sensitivity_low, 1), MEDIUM(R.string.sensitivity_medium, 2), HIGH(R.string.sensitivity_high, 3)
}
