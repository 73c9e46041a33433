package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The purpose request's state, handed out once. */
class PwdPurposeViewModel : ViewModel() {
    val purposeResult = MutableLiveData<ResultWrapper>()
}

// Sets what the PWD board is used for; the request shows loading, then its result.
class PwdPurposeFragment : NDBaseFragment() {
    val viewModel: PwdPurposeViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.purposeResult.observe(viewLifecycleOwner, UiStateObserver(this, 8))
    }
}
