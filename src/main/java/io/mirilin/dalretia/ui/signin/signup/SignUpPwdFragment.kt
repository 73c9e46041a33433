/*
 * Is the password step of sign-up. Text changes go to ViewActionHandler 15 and Next goes to
 * ClickDispatcher 25. An ERROR on the shared sign-up result hides the loading and goes to handler
 * 11.
 */
package io.mirilin.dalretia.ui.signin.signup

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import app.dispatch.FragmentActionHandler
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.TextInputBinding
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status

class SignUpPwdFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val viewModel: SignUpViewModel by activityViewModels()
    lateinit var binding: TextInputBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // signUpResult is shared with SignUpNameFragment, and LiveData gives a new observer its
        // latest value, so an error already posted shows again when this view is recreated.
        viewModel.signUpResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(11, it, this)) }
        val onText = ViewActionHandler(this, 15)
        binding = TextInputBinding(view)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(app.clicks.ClickDispatcher(this, 25))
        view.findViewById<EditText>(R.id.textInput)!!.apply {
            setHint(R.string.hint_password)
            doAfterTextChanged { onText(it.toString()) }
        }
    }
}
