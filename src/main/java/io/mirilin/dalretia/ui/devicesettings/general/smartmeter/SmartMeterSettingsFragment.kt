package io.mirilin.dalretia.ui.devicesettings.general.smartmeter

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class SmartMeterSettingsFragment : SwitchSettingsFragment(3)
