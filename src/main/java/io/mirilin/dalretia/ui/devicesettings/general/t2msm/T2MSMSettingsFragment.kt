/*
 * A switch settings screen with kind 4 and the default layout.
 */
package io.mirilin.dalretia.ui.devicesettings.general.t2msm

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class T2MSMSettingsFragment : SwitchSettingsFragment(4)
