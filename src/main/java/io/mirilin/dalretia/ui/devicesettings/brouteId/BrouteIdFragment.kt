/*
 * Edits a smart meter's B-route ID and password: each confirm tap reads both inputs, sends them as
 * a config map on a background thread, and delivers the outcome through a fresh LiveData watched
 * by resultObserver.
 */
package io.mirilin.dalretia.ui.devicesettings.brouteId

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.ApiResult
import app.dalretia.holder.DalretiaAccess
import common.TextInputs
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.SmartMeterConfigTextInput
import kotlin.concurrent.thread
import ui.dialog.actions.DialogAction

/**
 * The smart meter's B-route ID setting (the "uuid" argument names the meter): confirm sends the new ID and password as
 * its config; success leaves the screen, an API error shows the general error dialog.
 */
class BrouteIdFragment : NDBaseFragment(R.layout.fragment_broute_config) {
    val resultObserver = Observer<ApiResult> {
        // ERROR goes to DialogAction passing 0; any other status pops this fragment off the back
        // stack.
        if (it.status == ApiResult.Status.ERROR) DialogAction(this, it, 0)() else parentFragmentManager.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.broute_confirm).setOnClickListener {
            // A missing uuid becomes an empty string, which is still sent.
            val uuid = requireArguments().getString("uuid").orEmpty()
            val config = mapOf(
                "brouteId" to view.findViewById<SmartMeterConfigTextInput>(R.id.broute_id_input).inputString,
                "broutePassword" to TextInputs.text(view.findViewById(R.id.broute_password_input)),
            )
            // A new LiveData for each tap, observed with the view lifecycle, so results from
            // repeated taps each reach the observer.
            val result = MutableLiveData<ApiResult>().apply { observe(viewLifecycleOwner, resultObserver) }
            thread {
                // Any exception, including one from requireInstance, turns into ERROR with code
                // 900.
                val sent = runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(uuid, config) }
                result.postValue(if (sent.isSuccess) ApiResult(ApiResult.Status.SUCCESS) else ApiResult(ApiResult.Status.ERROR, code = 900, exception = sent.exceptionOrNull()))
            }
        }
    }
}
