package io.mirilin.dalretia.ui.devicesettings.notification.motion

import androidx.annotation.StringRes
import io.mirilin.dalretia.R

enum class Sensitivity(@StringRes val titleResId: Int) {
    LOW(R.string.sensitivity_low), MEDIUM(R.string.sensitivity_medium), HIGH(R.string.sensitivity_high)
}
