package io.mirilin.dalretia.ui.devicesettings.general.thermo

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class ThermoSettingsFragment : SwitchSettingsFragment(6)
