package io.mirilin.dalretia.ui.signin.forgetpassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import validation.TextValidator
import validation.errorOf

/** Asks for the e-mail address that a password reset code goes to. */
class ForgetPasswordFragment : NDBaseFragment(R.layout.fragment_text_input) {
    @Suppress("UNCHECKED_CAST")
    val validators by lazy(SwitchSupplier(this, 17) as () -> List<TextValidator>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.textInput).apply { doAfterTextChanged { error = validators.errorOf(it.toString()) } }
    }
}
