package setup

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.ui.devicesetup.atto.SetupAttoCheckFragment

/** After the Atto check's dialog: 1 (confirmed) goes back to the setup, 2 (cancelled) ends it. */
class SetupCheckCallback(val fragment: SetupAttoCheckFragment, val type: Int) : () -> Unit {
    override fun invoke() {
        if (type == 2) fragment.requireActivity().finish() else fragment.findNavController().navigateUp()
    }
}
