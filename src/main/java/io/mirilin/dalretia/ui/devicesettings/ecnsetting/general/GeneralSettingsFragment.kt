package io.mirilin.dalretia.ui.devicesettings.ecnsetting.general

import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.PvLinkModeFragment
import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

/** An ECHONET device's settings: its on/off setting, and under it its PV linkage mode. */
class GeneralSettingsFragment : SwitchSettingsFragment(26, R.layout.fragment_setting_switch_below) {
    override fun below() = PvLinkModeFragment()
}
