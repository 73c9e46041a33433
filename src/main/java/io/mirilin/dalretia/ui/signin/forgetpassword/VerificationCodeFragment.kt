/*
 * Takes the e-mailed reset code and lets the user ask for it again. Submit goes to ClickDispatcher
 * 21. Failures from either path land in verifyResult, whose observer acts only on ERROR.
 */
package io.mirilin.dalretia.ui.signin.forgetpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.data.repository.AccountRequest
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The reset code sent by e-mail: a failed submit or resend says why. */
class VerificationCodeFragment : NDBaseFragment(R.layout.fragment_text_input) {
    /**
     * Activity-scoped, so the address resent is the one ForgetPasswordFragment recorded.
     */
    val forgetPasswordViewModel = activityViewModels<ForgetPasswordViewModel>()
    lateinit var binding: CodeBinding
    /**
     * Held by the fragment, not by a view model, so it lasts only as long as this fragment
     * instance.
     */
    val verifyResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CodeBinding(view)
        view.findViewById<View>(R.id.textInputNext).setOnClickListener(ClickDispatcher(this, 21))
        verifyResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(8, it, this)) }
        // Resend asks for the code again: sent shows SwitchSupplier 18's dialog, a failure goes to verifyResult.
        view.findViewById<View>(R.id.resendButton).apply { visibility = View.VISIBLE }.setOnClickListener {
            // Each click starts a fresh request with its own observer, bound to the view's
            // lifecycle so that it stops when the view goes.
            AccountRequest { it.requestResetCode(forgetPasswordViewModel.value.email.orEmpty()) }.asLiveData().observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.LOADING -> showLoading(0)
                    Status.SUCCESS -> hideLoading(SwitchSupplier(this, 18))
                    else -> verifyResult.value = it
                }
            }
        }
    }
}
