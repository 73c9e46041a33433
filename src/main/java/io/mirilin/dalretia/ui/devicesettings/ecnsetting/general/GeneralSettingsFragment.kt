package io.mirilin.dalretia.ui.devicesettings.ecnsetting.general

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class GeneralSettingsFragment : SwitchSettingsFragment(26)
