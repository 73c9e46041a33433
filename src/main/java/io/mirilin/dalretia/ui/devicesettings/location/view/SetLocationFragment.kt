package io.mirilin.dalretia.ui.devicesettings.location.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import resource.Resource

/** A device's location: a failed location request shows its error. */
class SetLocationFragment : NDBaseFragment() {
    val locationResult = MutableLiveData<Resource<Any?>>()

    fun handleError(code: Int) = showGeneralError(requireContext().createGeneralErrorConfig(code))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        locationResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(4, this, it)) }
    }
}
