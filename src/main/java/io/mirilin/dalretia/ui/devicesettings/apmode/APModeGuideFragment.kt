package io.mirilin.dalretia.ui.devicesettings.apmode

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import listeners.ActionClickListener

/** The AP-mode guide: next goes on to the password of the device's access point (the setup's ssid). */
class APModeGuideFragment : NDBaseFragment(R.layout.fragment_ap_mode_guide) {
    val setupViewModel: DeviceSetupViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ap_mode_next)!!.setOnClickListener(ActionClickListener(this, 23))
    }
}
