package io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import android.content.Intent
import io.mirilin.dalretia.ui.signin.SignInActivity

/** A Wi-Fi network entered by hand: a failed cloud setting shows why. */
class OtherWiFiFragment : NDBaseFragment() {
    val settingResult = MutableLiveData<Resource<Any?>>()

    /** The session is no longer valid: back to sign-in. */
    fun onUnauthorized() {
        startActivity(Intent(requireContext(), SignInActivity::class.java))
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(15, it, this)) }
    }
}
