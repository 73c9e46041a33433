package io.mirilin.dalretia.ui.signin.forgetpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The reset code sent by e-mail: a failed submit or resend says why. */
class VerificationCodeFragment : NDBaseFragment(R.layout.fragment_text_input) {
    val forgetPasswordViewModel = activityViewModels<ForgetPasswordViewModel>()
    lateinit var binding: CodeBinding
    val verifyResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CodeBinding(view)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(ClickDispatcher(this, 21))
        verifyResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(8, it, this)) }
    }
}
