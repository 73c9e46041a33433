package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import android.widget.EditText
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

/** The password change: a failed request shows why. */
class ResetPasswordFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val passwordResult = MutableLiveData<Resource<Any?>>()
    val passwordValid = MutableLiveData(false)
    lateinit var binding: TextInputBinding

    companion object {
        fun showMessageDialog(f: ResetPasswordFragment, title: String, message: String) =
            f.showAlertDialog(0, title, message, DialogButton(f.getString(R.string.confirm_close)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TextInputBinding(view)
        view.findViewById<EditText>(R.id.textInput)!!.doAfterTextChanged { passwordValid.value = !it.isNullOrEmpty() }
        passwordValid.observe(viewLifecycleOwner, UiStateObserver(this, 21))
        passwordResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(19, it, this)) }
    }
}
