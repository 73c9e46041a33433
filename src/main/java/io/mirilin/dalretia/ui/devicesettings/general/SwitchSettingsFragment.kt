package io.mirilin.dalretia.ui.devicesettings.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment

/** A device's settings screen with an on/off setting: its switch follows the setting state through UiStateObserver([kind]). */
abstract class SwitchSettingsFragment(private val kind: Int, @LayoutRes private val layoutId: Int = R.layout.fragment_setting_switch) :
    BottomSheetDialogFragment() {
    val viewModel: SettingStateViewModel by viewModels()
    private lateinit var settingSwitch: CompoundButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingSwitch = view.findViewById(R.id.settingSwitch)!!
        viewModel.settingState.observe(viewLifecycleOwner, UiStateObserver(this, kind))
    }

    fun applyState(enabled: Boolean) {
        settingSwitch.isChecked = enabled
    }
}
