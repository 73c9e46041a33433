package io.mirilin.dalretia.ui.devicesetup.atto

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel

/** Kind 0: the entered PID names the Atto being set up, and the setup goes on to the Atto's check. */
class AttoSetupCallback(private val fragment: InputPIDFragment, private val pid: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 0) return
        val setupViewModel: DeviceSetupViewModel by fragment.activityViewModels()
        setupViewModel.deviceId = pid
        fragment.findNavController().navigate(R.id.action_input_pid_to_atto_check)
    }
}
