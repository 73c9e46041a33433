/*
 * Runs the password change screen. Typing updates passwordValid, which a UiStateObserver follows.
 * The submit button goes to an ActionClickListener with id 8. passwordResult, which
 * ResetPasswordCallback fills, hides the loading and passes an ERROR to FragmentActionHandler.
 */
package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.databinding.TextInputBinding
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import listeners.ActionClickListener

/** The password change: submit is enabled once a password is typed; a failed request shows why. */
class ResetPasswordFragment : NDBaseFragment(R.layout.fragment_reset_password) {
    /**
     * ResetPasswordCallback writes LOADING here on the main thread, then SUCCESS or ERROR from a
     * worker thread; only ERROR is acted on here.
     */
    val passwordResult = MutableLiveData<Resource<Any?>>()
    val passwordValid = MutableLiveData(false)
    lateinit var binding: TextInputBinding
    /**
     * Set in onViewCreated; ResetPasswordCallback reads it, so it must not run before the view
     * exists.
     */
    lateinit var passwordInput: TextInput

    companion object {
        /**
         * Shows an alert with the given title and message and a single close button.
         */
        fun showMessageDialog(f: ResetPasswordFragment, title: String, message: String) =
            f.showAlertDialog(0, title, message, DialogButton(f.getString(R.string.confirm_close)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TextInputBinding(view)
        passwordInput = view.findViewById(R.id.passwordInput)!!
        // Null or empty text counts as invalid; any other text, even a single space, counts as
        // valid.
        passwordInput.doAfterTextChanged { passwordValid.value = !it.isNullOrEmpty() }
        passwordValid.observe(viewLifecycleOwner, UiStateObserver(this, 21))
        view.findViewById<View>(R.id.submitButton)!!.setOnClickListener(ActionClickListener(this, 8))
        passwordResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(19, it, this)) }
    }
}
