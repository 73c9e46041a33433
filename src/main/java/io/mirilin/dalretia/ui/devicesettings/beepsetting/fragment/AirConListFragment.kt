/*
 * Lists a Beep's air conditioners: on each view creation a background thread fetches every device
 * from the device service, keeps those whose hostUuid equals the "uuid" argument, and posts the
 * result to beepResult; an ERROR result calls hideLoading with a FragmentActionHandler.
 */
package io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import resource.Resource
import kotlin.concurrent.thread

/** The air conditioners of a beep setting (the Beep's devices in the cloud; the "uuid" argument names the Beep): its button sets one up; a failed request shows its error. */
class AirConListFragment : NDBaseFragment(R.layout.fragment_ac_setup_step) {
    val beepResult = MutableLiveData<Resource<Any?>>()

    fun handleError(code: Int) = showGeneralError(requireContext().createGeneralErrorConfig(code))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The setup button navigates at once, whether or not the list has loaded.
        view.findViewById<View>(R.id.ac_setup_button)!!.setOnClickListener { findNavController().navigate(R.id.action_air_con_list_to_ac_setup_guide) }
        beepResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(29, this, it)) }
        // If the argument is missing, uuid is null and the filter keeps devices whose hostUuid is
        // null.
        val uuid = arguments?.getString("uuid")
        thread {
            val airCons = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().filter { it.hostUuid == uuid } }
            // postValue since this runs off the main thread; any exception, including one from
            // requireInstance, becomes ERROR with code 900.
            beepResult.postValue(if (airCons.isSuccess) Resource(Status.SUCCESS, airCons.getOrNull()) else Resource(Status.ERROR, code = 900, throwable = airCons.exceptionOrNull()))
        }
    }
}
