package io.mirilin.dalretia.ui.main.device.detail.cam.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCError
import resource.Resource

/** A camera's live view: an error of its RTC session shows a dialog. */
class CamDetailFragment : NDBaseFragment() {
    val rtcError = MutableLiveData<RTCError>()

    fun showRtcError() = showNdDialog(
        0, message = getString(R.string.rtc_error_title), description = getString(R.string.rtc_error_message),
        positive = DialogButton(getString(R.string.confirm_close)),
    )

    fun buildErrorDialog(result: Resource<*>) = requireContext().createGeneralErrorConfig(result.code)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rtcError.observe(viewLifecycleOwner) { FragmentActionHandler(0, it, this)() }
    }
}
