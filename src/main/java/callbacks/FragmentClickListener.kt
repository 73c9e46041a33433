package callbacks

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.staticip.nav.StaticIPAction
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPFragment

/** A dialog button's action on its screen; kind 12 submits the static IP, 3 and 5 leave the password-reset step. */
class FragmentClickListener(val fragment: Fragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(requestCode: Int, type: DialogActionType, tag: String?) {
        when (kind) {
            12 -> StaticIPAction(fragment as StaticIPFragment, 1)()
            3, 5 -> fragment.findNavController().navigateUp()
        }
    }
}
