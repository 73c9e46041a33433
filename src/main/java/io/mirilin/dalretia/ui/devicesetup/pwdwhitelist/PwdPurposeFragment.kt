package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel

/** Asks what the board's password is for; next goes on by the choice. */
class PwdPurposeFragment : Fragment(R.layout.fragment_pwd_purpose) {
    private val viewModel: PwdScanViewModel by activityViewModels()
    val deviceSetupViewModel = activityViewModels<DeviceSetupViewModel>()
    val scanObserver = Observer<List<String>> { viewModel.found(it) }

    fun scanViewModel() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.pwd_purpose_standard).setOnClickListener { viewModel.purposeType.value = PurposeType.Standard }
        view.findViewById<View>(R.id.pwd_purpose_advanced).setOnClickListener { viewModel.purposeType.value = PurposeType.Advanced }
        view.findViewById<View>(R.id.pwd_purpose_next).setOnClickListener(ClickDispatcher(this, 6))
    }
}
