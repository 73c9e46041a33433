package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener

/** Which button of the check's dialog was tapped, handed out once. */
class SetupAttoCheckViewModel : ViewModel() {
    val dialogAction = MutableLiveData<ResultWrapper>()
}

/** The Atto's setup check: the user confirms its light before the setup goes on; the dialog's answer closes it and goes on. */
class SetupAttoCheckFragment : NDBaseFragment(R.layout.fragment_setup_atto_check) {
    val viewModel: SetupAttoCheckViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.dialogAction.observe(viewLifecycleOwner, UiStateObserver(this, 24))
        view.findViewById<View>(R.id.setup_atto_check_start)!!.setOnClickListener(ActionClickListener(this, 14))
    }
}
