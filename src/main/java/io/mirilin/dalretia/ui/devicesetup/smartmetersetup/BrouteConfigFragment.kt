package io.mirilin.dalretia.ui.devicesetup.smartmetersetup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.clicks.ClickDispatcher
import app.security.AppComponents
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import scan.ScanDeviceHost

class BrouteConfigBinding(view: View) {
    val idInput: View = view.findViewById(R.id.broute_id_input)
    val passwordInput: View = view.findViewById(R.id.broute_password_input)
}

/** The smart meter's B-route ID and password; confirm associates the meter. */
class BrouteConfigFragment : NDBaseFragment(R.layout.fragment_broute_config) {
    val deviceSetupViewModel = activityViewModels<DeviceSetupViewModel>()
    lateinit var binding: BrouteConfigBinding

    // The dialog of each request error code (403, 409).
    @Suppress("UNCHECKED_CAST")
    val errorDialogs by lazy(SwitchSupplier(this, 13) as () -> Map<Int, DialogConfig>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BrouteConfigBinding(view)
        // The B-route help: AppComponents' other variant, whose link tells how to get the ID and password.
        view.findViewById<ScanDeviceHost>(R.id.broute_guide).setEntries(AppComponents(10).getEntries())
        view.findViewById<View>(R.id.broute_confirm).setOnClickListener(ClickDispatcher(this, 17))
    }
}
