package io.mirilin.dalretia.ui.devicesettings.linkdevice

import android.widget.Toast
import androidx.fragment.app.viewModels
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The devices a camera links to: each link's result is shown as a message. */
class CamLinkDeviceFragment : NDBaseFragment() {
    val viewModelLazy = viewModels<CamLinkDeviceSettingViewModel>()

    fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
