package io.mirilin.dalretia.ui.devicesettings.linkdevice

import androidx.fragment.app.viewModels
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The device a camera is linked to. */
class CamLinkDeviceFragment : NDBaseFragment() {
    val viewModelLazy = viewModels<CamLinkDeviceSettingViewModel>()
}
