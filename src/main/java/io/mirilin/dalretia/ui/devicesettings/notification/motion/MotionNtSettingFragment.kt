package io.mirilin.dalretia.ui.devicesettings.notification.motion

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.component.SettingItemCellView

class MotionNtSettingViewModel : ViewModel() {
    var sensitivity: Sensitivity? = null
}

class MotionNtSettingFragment : Fragment(R.layout.fragment_motion_nt_setting) {
    val viewModel: MotionNtSettingViewModel by viewModels()
    lateinit var motionSensitivitySwitch: SettingItemCellView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        motionSensitivitySwitch = view.findViewById(R.id.motionSensitivitySwitch)!!
        val onSelected = ViewActionHandler(this, 18)
        val choices = Sensitivity.values()
        motionSensitivitySwitch.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setItems(choices.map { getString(it.titleResId) }.toTypedArray()) { _, i -> onSelected(choices[i]) }
                .show()
        }
    }
}
