package signupactions

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.signin.signup.SignUpNameFragment

/** SignUpNameFragment's dialog buttons: cancelling biometric setup (1) goes on to the main screen without it. */
class FragmentDismissListener(private val fragment: SignUpNameFragment, private val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        if (action == 1) {
            fragment.findNavController().navigate(2131362027)
            fragment.activity?.finish()
        }
    }
}
