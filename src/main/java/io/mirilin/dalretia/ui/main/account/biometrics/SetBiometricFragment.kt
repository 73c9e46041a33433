package io.mirilin.dalretia.ui.main.account.biometrics

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The biometric sign-in setting. */
class SetBiometricFragment : NDBaseFragment() {
    // Its request's state, handed out once.
    val requestState = MutableLiveData<ResultWrapper>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestState.observe(viewLifecycleOwner, UiStateObserver(this, 22))
    }

    companion object {
        const val TAG = "SetBiometricFragment"
    }
}
