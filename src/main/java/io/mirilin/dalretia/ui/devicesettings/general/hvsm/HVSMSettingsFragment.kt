package io.mirilin.dalretia.ui.devicesettings.general.hvsm

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class HVSMSettingsFragment : SwitchSettingsFragment(29)
