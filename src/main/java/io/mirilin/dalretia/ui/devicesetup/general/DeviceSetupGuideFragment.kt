package io.mirilin.dalretia.ui.devicesetup.general

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment

/** The setup guide of a cube, thermometer, motion or shock sensor, or HVSM; next goes on by the device kind. */
class DeviceSetupGuideFragment : BottomSheetDialogFragment() {
    val setupViewModelLazy = activityViewModels<DeviceSetupViewModel>()

    override fun getLayoutResId() = R.layout.fragment_device_setup_guide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.setup_guide_next).setOnClickListener(ViewClickListener(this, 5))
    }
}
