package io.mirilin.dalretia.ui.devicesettings.general.cam

import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment

/** A camera's settings: its on/off setting, and under it the devices it can link to. */
class CamSettingsFragment : SwitchSettingsFragment(28, R.layout.fragment_setting_switch_below) {
    override fun below() = CamLinkDeviceFragment()
}
