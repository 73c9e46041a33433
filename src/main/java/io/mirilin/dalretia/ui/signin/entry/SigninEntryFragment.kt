package io.mirilin.dalretia.ui.signin.entry

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The sign-in entry: the ways in (sign up, sign in, biometrics). */
class SigninEntryFragment : NDBaseFragment() {
    // Its request's state, handed out once.
    val requestState = MutableLiveData<ResultWrapper>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestState.observe(viewLifecycleOwner, UiStateObserver(this, 15))
    }
}
