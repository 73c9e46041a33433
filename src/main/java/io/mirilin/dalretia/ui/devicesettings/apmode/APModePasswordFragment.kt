package io.mirilin.dalretia.ui.devicesettings.apmode

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import resource.Resource

/** The AP-mode password screen: a failed password request shows its error. */
class APModePasswordFragment : NDBaseFragment() {
    val passwordResult = MutableLiveData<Resource<Any?>>()

    fun handleError(code: Int) = showGeneralError(requireContext().createGeneralErrorConfig(code))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(28, this, it)) }
    }
}
