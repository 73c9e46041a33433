package io.mirilin.dalretia.ui.signin.forgetpassword

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.FragmentActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.TextInputBinding
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Event
import resource.Resource

/** The password reset: the e-mail the code was sent to, and the reset-code request's state. */
class ForgetPasswordViewModel : ViewModel() {
    var email: String? = null
    val emailValid = MutableLiveData(false)
    val codeResult = MutableLiveData<Event<Resource<Any?>>>()
}

/** Asks for a reset code for an e-mail; on success goes on to the code, on failure says why. */
class ForgetPasswordFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val viewModel: ForgetPasswordViewModel by activityViewModels()
    var email: String? = null
    lateinit var binding: TextInputBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TextInputBinding(view)
        view.findViewById<EditText>(R.id.textInput)!!.doAfterTextChanged {
            viewModel.email = it.toString()
            viewModel.emailValid.value = Patterns.EMAIL_ADDRESS.matcher(it.toString()).matches()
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
