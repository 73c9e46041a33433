package io.mirilin.dalretia.ui.devicesettings.general.cam

import android.os.Bundle
import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment

/** A camera's settings: its on/off setting, and under it the devices it can link to. */
class CamSettingsFragment : SwitchSettingsFragment(28, R.layout.fragment_cam_settings) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) childFragmentManager.beginTransaction()
            .add(R.id.cam_link_container, CamLinkDeviceFragment().apply { arguments = this@CamSettingsFragment.arguments }).commit()
    }
}
