package app.signin

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.signin.signin.SignInFragment
import resource.Resource

/** What follows the sign-in answer: 0 (signed in) offers biometric sign-in, 1 shows the error. */
class SignInResultAction(val result: Resource<*>, val fragment: SignInFragment, val type: Int) : () -> Unit {
    override fun invoke() {
        if (type == 0) fragment.findNavController().navigate(R.id.bioAuthPromptFragment)
        else fragment.showGeneralError(fragment.requireContext().createGeneralErrorConfig(result.code))
    }
}
