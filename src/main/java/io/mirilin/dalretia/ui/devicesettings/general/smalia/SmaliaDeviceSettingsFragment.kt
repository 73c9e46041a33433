/*
 * A switch settings screen with kind 2 and the default layout.
 */
package io.mirilin.dalretia.ui.devicesettings.general.smalia

import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

class SmaliaDeviceSettingsFragment : SwitchSettingsFragment(2)
