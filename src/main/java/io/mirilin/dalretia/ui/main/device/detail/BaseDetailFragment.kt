package io.mirilin.dalretia.ui.main.device.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.common.ResultWrapper
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import resource.Resource

// A device detail screen: its requests show loading, then close it or show their error.
abstract class BaseDetailFragment(layoutId: Int = 0) : NDBaseFragment(layoutId) {
    val requestState = MutableLiveData<ResultWrapper>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestState.observe(viewLifecycleOwner, UiStateObserver(this, 27))
    }

    fun errorDialogOf(result: Resource<*>): DialogConfig = requireContext().createGeneralErrorConfig(result.code)
}
