package io.mirilin.dalretia.ui.signin.signup

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R

/** The last sign-up step: the account is made with what the steps before were given. */
class SignUpVerifyFragment : Fragment(R.layout.fragment_text_input) {
    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(app.clicks.ClickDispatcher(this, 26))
    }
}

/** Keeps the typed password and goes on to the verification step. */
class SignUpPasswordAction(val fragment: SignUpPwdFragment, val password: String) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.password = password
        fragment.findNavController().navigate(R.id.signUpVerifyFragment)
    }
}

/** Goes on to the name step, which makes the account. */
class SignUpVerifyAction(val fragment: SignUpVerifyFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(R.id.signUpNameFragment)
    }
}
