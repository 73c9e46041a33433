package io.mirilin.dalretia.ui.devicesettings.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment

/**
 * A device's settings screen with an on/off setting (the "uuid" argument names the device): its switch follows the setting state
 * through UiStateObserver([kind]), loaded from the cloud; a tap sends the change.
 */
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
        val uuid = arguments?.getString("uuid").orEmpty()
        settingSwitch.setOnClickListener { viewModel.send(uuid, mapOf("enabled" to settingSwitch.isChecked)) }
        viewModel.load(uuid)
        if (savedInstanceState == null) below()?.let { childFragmentManager.beginTransaction().add(R.id.setting_below, it.apply { arguments = this@SwitchSettingsFragment.arguments }).commit() }
    }

    /** The screen shown under the switch (in R.id.setting_below), with this screen's arguments; none by default. */
    open fun below(): Fragment? = null

    fun applyState(enabled: Boolean) {
        settingSwitch.isChecked = enabled
    }
}
