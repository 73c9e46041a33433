package io.mirilin.dalretia.ui.signin.signup

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The name step of sign-up: a failed request shows its error; a done one offers biometric sign-in. */
class SignUpNameFragment : NDBaseFragment() {
    val signUpResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signUpResult.observe(viewLifecycleOwner) {
            if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(10, it, this))
            else if (it.status == Status.SUCCESS) hideLoading(SwitchSupplier(this, 22))
        }
    }
}
