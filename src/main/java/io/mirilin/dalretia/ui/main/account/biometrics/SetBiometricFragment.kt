package io.mirilin.dalretia.ui.main.account.biometrics

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.data.repository.AccountRequest

/** The biometric sign-in setting: its button turns it on in the cloud for the signed-in account. */
class SetBiometricFragment : NDBaseFragment(R.layout.fragment_set_biometric) {
    // Its request's state, handed out once.
    val requestState = MutableLiveData<ResultWrapper>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestState.observe(viewLifecycleOwner, UiStateObserver(this, 22))
        // Without a signed-in account there is no id to send, and the request fails.
        view.findViewById<View>(R.id.setBiometricOn).setOnClickListener {
            AccountRequest { it.enableBiometric(AccountAgent.accountInfo!!.id) }.asLiveData().observe(viewLifecycleOwner) { requestState.value = ResultWrapper(it) }
        }
    }

    companion object {
        const val TAG = "SetBiometricFragment"
    }
}
