package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Which button of the check's dialog was tapped, handed out once. */
class SetupAttoCheckViewModel : ViewModel() {
    val dialogAction = MutableLiveData<ResultWrapper>()
}

// Checks the Atto device before its setup; its dialog's answer closes the dialog and goes on.
class SetupAttoCheckFragment : NDBaseFragment() {
    val viewModel: SetupAttoCheckViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.dialogAction.observe(viewLifecycleOwner, UiStateObserver(this, 24))
    }
}
