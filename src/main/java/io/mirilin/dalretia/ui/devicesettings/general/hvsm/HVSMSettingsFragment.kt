/*
 * A switch settings screen with kind 29 and its own layout, which must hold R.id.settingSwitch for
 * the base class; the FAQ link goes to ViewClickListener passing 4.
 */
package io.mirilin.dalretia.ui.devicesettings.general.hvsm

import android.os.Bundle
import android.view.View
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

/** A high-voltage smart meter's settings; the help link opens the calibration-error FAQ. */
class HVSMSettingsFragment : SwitchSettingsFragment(29, R.layout.fragment_hvsm_settings) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.hvsm_cal_error_faq).setOnClickListener(ViewClickListener(this, 4))
    }
}
