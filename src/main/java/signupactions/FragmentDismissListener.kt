package signupactions

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.signin.signup.SignUpNameFragment

/** SignUpNameFragment's dialog buttons: cancel on a sign-up dialog (0) leaves the sign-up step; cancelling biometric setup (1) goes on to the main screen without it. */
class FragmentDismissListener(val fragment: SignUpNameFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(code: Int, type: DialogActionType, tag: String?) {
        if (kind == 0) fragment.findNavController().navigateUp()
        if (kind == 1) {
            fragment.findNavController().navigate(R.id.action_signUpName_to_mainActivity)
            fragment.activity?.finish()
        }
    }
}
