package io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud

import android.os.Bundle
import android.view.View
import android.widget.EditText
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.wifiscan.base.BaseWiFiScanViewModel
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import app.wificloud.WifiCloudRunnable
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import android.content.Intent
import io.mirilin.dalretia.ui.signin.SignInActivity

/** A Wi-Fi network entered by hand: a cloud setting goes on to the finish, a failed one shows why. */
class OtherWiFiFragment : NDBaseFragment(R.layout.fragment_other_wifi) {
    val settingResult = MutableLiveData<Resource<Any?>>()

    /** The session is no longer valid: back to sign-in. */
    fun onUnauthorized() {
        startActivity(Intent(requireContext(), SignInActivity::class.java))
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingResult.observe(viewLifecycleOwner) {
            if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(15, it, this))
            if (it.status == Status.SUCCESS) hideLoading(WifiCloudRunnable(this, 1))
        }
        // The typed network is sent as the gateway's Wi-Fi setting; its answer is the setting's result.
        view.findViewById<View>(R.id.other_wifi_send).setOnClickListener {
            val ssid = view.findViewById<EditText>(R.id.other_wifi_ssid).text.toString()
            BaseWiFiScanViewModel.WiFiRepository().connectWifi(requireArguments().getString("uuid").orEmpty(), ssid, view.findViewById<EditText>(R.id.other_wifi_password).text.toString())
                .observe(viewLifecycleOwner) { settingResult.value = it.value() as Resource<Any?> }
        }
    }
}
