/*
 * Password step of joining a device's access point: the connect button goes to ActionClickListener
 * passing 24, and ERROR results posted to passwordResult call hideLoading with a
 * FragmentActionHandler.
 */
package io.mirilin.dalretia.ui.devicesettings.apmode

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import listeners.ActionClickListener
import resource.Resource

class APModePasswordArgs(val ssid: String)

/** The AP-mode password screen: connect joins the access point named by its ssid argument; a failed join shows its error. */
class APModePasswordFragment : NDBaseFragment(R.layout.fragment_ap_mode_password) {
    class Binding(view: View) {
        val passwordInput: TextInput = view.findViewById(R.id.passwordInput)!!
    }

    val passwordResult = MutableLiveData<Resource<Any?>>()
    val viewModel: APModeViewModel by viewModels()
    /**
     * Rebuilt on every read; throws if the fragment has no arguments or no "ssid" string.
     */
    val args get() = APModePasswordArgs(requireArguments().getString("ssid")!!)
    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    lateinit var binding: Binding

    /**
     * Shows the general error dialog built from the given code.
     */
    fun handleError(code: Int) = showGeneralError(requireContext().createGeneralErrorConfig(code))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        view.findViewById<View>(R.id.ap_mode_connect)!!.setOnClickListener(ActionClickListener(this, 24))
        // Only ERROR results react; LOADING and SUCCESS are ignored here, and the observer stops
        // with the view's lifecycle.
        passwordResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(28, this, it)) }
    }
}
