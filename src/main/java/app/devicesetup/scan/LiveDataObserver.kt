package app.devicesetup.scan

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupGuideFragment
import navutil.navigateToId

/** The setup guide's observers; type 0: the check sheet was confirmed, so the setup goes on to its default step. */
class LiveDataObserver(private val fragment: DeviceSetupGuideFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.findNavController().navigateToId(R.id.action_to_defaultDeviceSetupFragment, null)
    }
}
