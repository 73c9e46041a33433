/*
 * An on/off settings screen on a plain Fragment: it loads the device's "enabled" flag, routes each
 * state update through ViewActionHandler passing 2, and sends the switch's new value on every tap.
 */
package io.mirilin.dalretia.ui.devicesettings.general.taipowermeter

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.general.SettingStateViewModel

class TPMeterSettingsFragment : Fragment(R.layout.fragment_setting_switch) {
    val viewModel: SettingStateViewModel by viewModels()
    private lateinit var settingSwitch: CompoundButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        settingSwitch = view.findViewById(R.id.settingSwitch)!!
        val onState = ViewActionHandler(this, 2)
        viewModel.settingState.observe(viewLifecycleOwner) { onState(it) }
        val uuid = arguments?.getString("uuid").orEmpty()
        // Send runs on a background thread and then loads again; if that load finds no "enabled"
        // flag, the switch keeps the tapped value.
        settingSwitch.setOnClickListener { viewModel.send(uuid, mapOf("enabled" to settingSwitch.isChecked)) }
        viewModel.load(uuid)
    }

    fun updateSettingState(enabled: Boolean) {
        settingSwitch.isChecked = enabled
    }
}
