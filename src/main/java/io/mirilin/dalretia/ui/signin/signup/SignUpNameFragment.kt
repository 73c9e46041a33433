package io.mirilin.dalretia.ui.signin.signup

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.repository.AccountRequest
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.data.repository.LoginRequest

/** The name step of sign-up: makes the account with the steps' e-mail and password and signs it in; then biometrics, or a failure shows its error. */
class SignUpNameFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val viewModel: SignUpViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.signUpResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> hideLoading(SwitchSupplier(this, 22))
                Status.ERROR -> hideLoading(FragmentActionHandler(10, it, this))
                else -> Unit
            }
        }
        val name = view.findViewById<EditText>(R.id.textInput)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener {
            val (email, password) = viewModel.email.orEmpty() to viewModel.password.orEmpty()
            AccountRequest { it.signUp(email, password, name.text.toString()) }.asLiveData().observe(viewLifecycleOwner) {
                // The new account then signs in as the sign-in does: its credentials are kept, the account known.
                if (it.status != Status.SUCCESS) viewModel.signUpResult.value = it
                else LoginRequest(email, password).asLiveData().observe(viewLifecycleOwner) { r ->
                    if (r.status == Status.SUCCESS) CredentialRepository.saveCredentials(requireContext(), email, password)
                    viewModel.signUpResult.value = r
                }
            }
        }
    }
}
