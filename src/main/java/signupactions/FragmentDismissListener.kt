package signupactions

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.signin.signup.SignUpNameFragment

/** Cancel on a sign-up dialog (kind 0): leaves the sign-up step. */
class FragmentDismissListener(val fragment: SignUpNameFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(code: Int, type: DialogActionType, tag: String?) {
        if (kind == 0) fragment.findNavController().navigateUp()
    }
}
