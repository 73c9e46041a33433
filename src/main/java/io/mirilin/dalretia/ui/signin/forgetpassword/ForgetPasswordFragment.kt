/*
 * Runs the e-mail step of the password reset and holds the reset's shared state. The view model
 * comes from activityViewModels, so ForgetPasswordAction, VerificationCodeFragment and
 * NewPasswordFragment in the same activity read the same instance. Each text change validates the
 * address and writes it and its validity to the model. ForgetPasswordAction posts the request's
 * finished state to codeResult, and the observer here hides the loading and hands on the success
 * or the failure.
 */
package io.mirilin.dalretia.ui.signin.forgetpassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.clicks.ClickDispatcher
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.databinding.TextInputBinding
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Event
import resource.Resource
import validation.TextValidator
import validation.errorOf

/** The password reset: the e-mail the code was sent to, and the reset-code request's state. */
class ForgetPasswordViewModel : ViewModel() {
    /**
     * Null until the first text change or submit; while it is null, VerificationCodeFragment
     * resends to "".
     */
    var email: String? = null
    var verificationCode = ""
    var newPassword = ""
    val requested = MutableLiveData<Int>()
    val emailValid = MutableLiveData(false)
    /**
     * Each state comes wrapped in an Event, so a view recreated later skips a result it has
     * already handled instead of acting on the replayed value.
     */
    val codeResult = MutableLiveData<Event<Resource<Any?>>>()
}

/** Asks for a reset code for an e-mail; on success goes on to the code, on failure says why. */
class ForgetPasswordFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val viewModel: ForgetPasswordViewModel by activityViewModels()
    val forgetPasswordViewModel = activityViewModels<ForgetPasswordViewModel>()
    /**
     * Set by ForgetPasswordAction to the address it asked a code for, and handed to the success
     * handler.
     */
    var email: String? = null
    lateinit var binding: TextInputBinding

    @Suppress("UNCHECKED_CAST")
    val validators by lazy(SwitchSupplier(this, 17) as () -> List<TextValidator>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(ClickDispatcher(this, 19))
        binding = TextInputBinding(view)
        view.findViewById<EditText>(R.id.textInput)!!.apply {
            doAfterTextChanged {
                error = validators.errorOf(it.toString())
                viewModel.email = it.toString()
                viewModel.emailValid.value = error == null
            }
        }
        viewModel.emailValid.observe(viewLifecycleOwner, UiStateObserver(this, 16))
        viewModel.codeResult.observe(viewLifecycleOwner) { event ->
            val it = event.getContentIfNotHandled() ?: return@observe
            when (it.status) {
                Status.SUCCESS -> hideLoading(FragmentActionHandler(6, this, email))
                Status.ERROR -> hideLoading(FragmentActionHandler(7, it, this))
                else -> Unit
            }
        }
    }
}
