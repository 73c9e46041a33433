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
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.repository.AccountRequest
import resource.Event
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
        // The reset code is asked of the cloud; its answer goes to the screen's observer, which goes on to the code.
        if (type == 0) (fragment as ForgetPasswordFragment).let { f ->
            f.email = text
            AccountRequest { it.requestResetCode(text) }.asLiveData().observe(f.viewLifecycleOwner) {
                if (it.status != Status.LOADING) model.codeResult.value = Event(it)
            }
        }
        else fragment.findNavController().popBackStack(R.id.signInFragment, false)
    }
}
