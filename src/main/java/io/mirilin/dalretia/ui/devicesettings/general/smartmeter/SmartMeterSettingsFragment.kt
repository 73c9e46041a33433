/*
 * A switch settings screen with kind 3 and its own layout, adding a help link handled by
 * ClickDispatcher passing 2 and a B-route ID row.
 */
package io.mirilin.dalretia.ui.devicesettings.general.smartmeter

import android.os.Bundle
import android.view.View
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.brouteId.BrouteIdFragment
import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment

/** A smart meter's settings; the help link explains a calibration error, the B-route ID row opens its setting. */
class SmartMeterSettingsFragment : SwitchSettingsFragment(3, R.layout.fragment_smart_meter_settings) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.smart_meter_cal_error_help).setOnClickListener(ClickDispatcher(this, 2))
        view.findViewById<View>(R.id.broute_id_setting).setOnClickListener {
            // Replaces this fragment in its own container with the B-route screen, sharing these
            // arguments and adding to the back stack so popping it returns here.
            parentFragmentManager.beginTransaction().replace(id, BrouteIdFragment().apply { arguments = this@SmartMeterSettingsFragment.arguments })
                .addToBackStack(null).commit()
        }
    }
}
