package io.mirilin.dalretia.ui.devicesettings.general

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R

/** A device's on/off setting: its switch follows the setting state through UiStateObserver([kind]). */
abstract class SwitchSettingsFragment(private val kind: Int) : Fragment(R.layout.fragment_setting_switch) {
    val viewModel: SettingStateViewModel by viewModels()
    private lateinit var settingSwitch: CompoundButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        settingSwitch = view.findViewById(R.id.settingSwitch)!!
        viewModel.settingState.observe(viewLifecycleOwner, UiStateObserver(this, kind))
    }

    fun applyState(enabled: Boolean) {
        settingSwitch.isChecked = enabled
    }
}
