package io.mirilin.dalretia.ui.devicesettings.general.cam

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class CamSettingsFragment : SwitchSettingsFragment(28)
