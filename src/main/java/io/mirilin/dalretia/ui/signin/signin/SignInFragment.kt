/*
 * Checks the typed e-mail on the spot. Only if it passes are the e-mail and password copied into
 * SignInViewModel, after which FragmentActionHandler 9 runs with the clicked view. The
 * forgotten-password button leaves for the reset flow.
 */
package io.mirilin.dalretia.ui.signin.signin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import app.dispatch.FragmentActionHandler
import app.ui.observer.UiStateObserver
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import resource.Resource
import validation.errorOf

// Signs in with e-mail and password; on success offers biometric sign-in, on failure shows the error.
class SignInFragment : NDBaseFragment(R.layout.fragment_sign_in) {
    /**
     * Scoped to this fragment, so the typed values are gone once the fragment is destroyed.
     */
    val viewModel by viewModels<SignInViewModel>()
    var autoLogin = true

    fun signInViewModel() = viewModel

    // The sign-in request's state: on success offers biometric sign-in, on failure shows the error.
    val loginObserver = UiStateObserver(this, 17)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.signInButton).setOnClickListener {
            val emailInput = view.findViewById<EditText>(R.id.emailInput)
            emailInput.error = viewModel.validators.errorOf(emailInput.text.toString())
            // The password is not checked in this listener, so an empty one still reaches the
            // handler.
            if (emailInput.error != null) return@setOnClickListener
            viewModel.email = emailInput.text.toString()
            viewModel.password = view.findViewById<EditText>(R.id.passwordInput).text.toString()
            FragmentActionHandler(9, this, it)()
        }
        view.findViewById<View>(R.id.forgetPasswordButton).setOnClickListener { findNavController().navigate(R.id.forgetPasswordFragment) }
    }
}
