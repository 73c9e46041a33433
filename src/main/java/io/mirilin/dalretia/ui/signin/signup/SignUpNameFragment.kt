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

/** The name step of sign-up: makes the account with the steps' e-mail and password; then biometrics, or a failure shows its error. */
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
            AccountRequest { it.signUp(viewModel.email.orEmpty(), viewModel.password.orEmpty(), name.text.toString()) }
                .asLiveData().observe(viewLifecycleOwner) { viewModel.signUpResult.value = it }
        }
    }
}
