package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.clicks.ClickDispatcher
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel

/** Asks what the board's password is for; next goes on by the choice. */
class PwdPurposeFragment : NDBaseFragment(R.layout.fragment_pwd_purpose) {
    private val viewModel: PwdScanViewModel by activityViewModels()
    val deviceSetupViewModel = activityViewModels<DeviceSetupViewModel>()
    val scanObserver = Observer<List<String>> { viewModel.found(it) }

    // The dialog of each request error code (403, 409, 504).
    @Suppress("UNCHECKED_CAST")
    val errorDialogs by lazy(SwitchSupplier(this, 6) as () -> Map<Int, DialogConfig>)

    fun scanViewModel() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.pwd_purpose_standard).setOnClickListener { viewModel.purposeType.value = PurposeType.Standard }
        view.findViewById<View>(R.id.pwd_purpose_advanced).setOnClickListener { viewModel.purposeType.value = PurposeType.Advanced }
        view.findViewById<View>(R.id.pwd_purpose_next).setOnClickListener(ClickDispatcher(this, 6))
    }
}
