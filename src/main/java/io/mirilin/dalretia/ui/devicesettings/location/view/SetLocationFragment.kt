package io.mirilin.dalretia.ui.devicesettings.location.view

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The place where the device is installed. */
class SetLocationFragment : NDBaseFragment() {
    fun navigateBack() = findNavController().navigateUp()
}
