package io.mirilin.dalretia.ui.signin.forgetpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput

class CodeBinding(view: View) {
    val codeInput: TextInput = view.findViewById(R.id.textInput)
}

class NewPasswordFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val forgetPasswordViewModel = activityViewModels<ForgetPasswordViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(ClickDispatcher(this, 20))
    }
}

/** Type 0: asks for a reset code for the email typed; type 1: sets the typed password; each then goes on. */
class ForgetPasswordAction(val fragment: Fragment, val type: Int) : () -> Unit {
    override fun invoke() {
        val model by fragment.activityViewModels<ForgetPasswordViewModel>()
        val text = fragment.requireView().findViewById<TextInput>(R.id.textInput).text.toString()
        if (type == 0) model.email = text else model.newPassword = text
        model.requested.value = type
        if (type == 0) fragment.findNavController().navigate(R.id.action_forget_password_to_code)
        else fragment.findNavController().popBackStack(R.id.signInFragment, false)
    }
}
