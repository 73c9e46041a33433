/*
 * Is the e-mail step of sign-up. Each text change goes first to ViewActionHandler 14, and then the
 * validators set the field's error. The Next button goes to ClickDispatcher 24, and emailValid
 * feeds UiStateObserver 18.
 */
package io.mirilin.dalretia.ui.signin.signup

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.dispatch.ViewActionHandler
import app.ui.lambda.SwitchSupplier
import validation.TextValidator
import validation.errorOf
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.TextInputBinding

class SignUpFragment : Fragment(R.layout.fragment_text_input) {
    /**
     * Activity-scoped, so the password and name steps read the same e-mail and password from it.
     */
    val viewModel: SignUpViewModel by activityViewModels()
    lateinit var binding: TextInputBinding

    @Suppress("UNCHECKED_CAST")
    val validators by lazy(SwitchSupplier(this, 21) as () -> List<TextValidator>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = TextInputBinding(view)
        // Starts false and is recomputed by SignUpViewModel's e-mail setter.
        viewModel.emailValid.observe(viewLifecycleOwner, UiStateObserver(this, 18))
        val onText = ViewActionHandler(this, 14)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(app.clicks.ClickDispatcher(this, 24))
        view.findViewById<EditText>(R.id.textInput)!!.apply {
            setHint(R.string.hint_email)
            doAfterTextChanged {
                onText(it.toString())
                error = validators.errorOf(it.toString())
            }
        }
    }
}
