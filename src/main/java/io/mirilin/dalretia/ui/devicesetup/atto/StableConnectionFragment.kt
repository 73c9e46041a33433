package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The stable-connection step of an ATTO setup: a failed request shows the general error. */
class StableConnectionFragment : NDBaseFragment() {
    val connectionResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        connectionResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(24, this, it)) }
    }
}
