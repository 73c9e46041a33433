package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import app.ui.observer.UiStateObserver

// The Edge device's network setting (argument "uuid"): once its online check answers, the next screen opens.
class EdgeNetworkSettingFragment : NDBaseFragment() {
    val viewModel: NetworkSettingViewModel by viewModels()
    val uuid get() = requireArguments().getString("uuid")!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onlineStatus.observe(viewLifecycleOwner, UiStateObserver(this, 13))
        viewModel.check(uuid)
    }
}
