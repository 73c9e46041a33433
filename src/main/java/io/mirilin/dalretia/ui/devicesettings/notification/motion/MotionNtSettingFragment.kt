/*
 * Shows a motion sensor's notification settings in a bottom sheet fragment. It inflates the layout
 * and hands the sensitivity row's clicks to a ClickDispatcher with code 28.
 * MotionNtSettingViewModel keeps the chosen Sensitivity, which is MEDIUM at first. The fragment
 * also holds lazies for that view model, the sensitivity picker's view model and a
 * SettingStateViewModel, each created on first access.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.motion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import io.mirilin.dalretia.ui.devicesettings.general.SettingStateViewModel
import androidx.lifecycle.ViewModel
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import io.mirilin.dalretia.ui.component.SettingItemCellView

/**
 * Fragment-scoped, so the sensitivity outlives a rotation but not the fragment.
 */
class MotionNtSettingViewModel : ViewModel() {
    var sensitivity = Sensitivity.MEDIUM
}

/** A motion sensor's notification rule; the sensitivity row opens the sensitivity sheet, whose pick is sent as the device's config. */
class MotionNtSettingFragment : BottomSheetDialogFragment() {
    val viewModel: MotionNtSettingViewModel by viewModels()
    /**
     * A second Lazy over viewModel; its value is the same instance.
     */
    val motionRuleSettingViewModel = lazy { viewModel }
    val sensitivityPickerViewModel = viewModels<SensitivityPickerViewModel>()
    val settings: SettingStateViewModel by viewModels()
    lateinit var motionSensitivitySwitch: SettingItemCellView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_motion_nt_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws at once if the layout has no row with this id.
        motionSensitivitySwitch = view.findViewById(R.id.motionSensitivitySwitch)!!
        motionSensitivitySwitch.setOnClickListener(ClickDispatcher(this, 28))
    }
}
