/*
 * Loads a device's location and reacts to a failure. onViewCreated first observes locationResult,
 * then starts a worker thread that reads the "location" entry of the device's config and posts a
 * SUCCESS or ERROR Resource. Only ERROR is acted on, through hideLoading with a
 * FragmentActionHandler holding the result. handleError and navigateBack are the entry points for
 * showing the general error and going up.
 */
package io.mirilin.dalretia.ui.devicesettings.location.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import app.dalretia.holder.DalretiaAccess
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import resource.Resource
import kotlin.concurrent.thread

/**
 * The place where the device (the "uuid" argument) is installed, as its config in the cloud holds it ("location"): its back
 * button leaves it; a failed location request shows its error.
 */
class SetLocationFragment : NDBaseFragment(R.layout.fragment_set_location) {
    /**
     * Held by the fragment rather than a view model, so a recreated fragment starts empty and
     * fetches again.
     */
    val locationResult = MutableLiveData<Resource<Any?>>()

    /**
     * Passes the code unchanged to createGeneralErrorConfig and shows the general error with the
     * config it builds.
     */
    fun handleError(code: Int) = showGeneralError(requireContext().createGeneralErrorConfig(code))

    fun navigateBack() = findNavController().navigateUp()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer goes away with the view; SUCCESS values pass
        // without any action here.
        locationResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(4, this, it)) }
        val uuid = arguments?.getString("uuid").orEmpty()
        thread {
            // Any exception from getConfig or the lookup becomes ERROR with code 900 and the
            // throwable; otherwise the looked-up value, even null, is wrapped as SUCCESS.
            val location = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getConfig(uuid)["location"] }
            locationResult.postValue(if (location.isSuccess) Resource(Status.SUCCESS, location.getOrNull()) else Resource(Status.ERROR, code = 900, throwable = location.exceptionOrNull()))
        }
        // Created once per view and invoked on every tap of the back button.
        val back = SwitchSupplier(this, 12)
        view.findViewById<View>(R.id.locationBack).setOnClickListener { back() }
    }
}
