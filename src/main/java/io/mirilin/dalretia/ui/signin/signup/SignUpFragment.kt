package io.mirilin.dalretia.ui.signin.signup

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.dispatch.ViewActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.TextInputBinding

class SignUpFragment : Fragment(R.layout.fragment_text_input) {
    val viewModel: SignUpViewModel by activityViewModels()
    lateinit var binding: TextInputBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = TextInputBinding(view)
        viewModel.emailValid.observe(viewLifecycleOwner, UiStateObserver(this, 18))
        val onText = ViewActionHandler(this, 14)
        view.findViewById<EditText>(R.id.textInput)!!.apply {
            setHint(R.string.hint_email)
            doAfterTextChanged { onText(it.toString()) }
        }
    }
}
