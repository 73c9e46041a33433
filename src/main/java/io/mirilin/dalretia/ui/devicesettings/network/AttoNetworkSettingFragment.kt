package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R

// The Atto device's network setting (argument "uuid"): once its online check answers, the next screen opens.
class AttoNetworkSettingFragment : NDBaseFragment() {
    val viewModel: NetworkSettingViewModel by viewModels()
    val uuid get() = requireArguments().getString("uuid")!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back from the screen the check opened: the network setting is left.
        if (viewModel.onlineStatus.value != null) return requireActivity().finish()
        viewModel.onlineStatus.observe(viewLifecycleOwner, UiStateObserver(this, 12))
        viewModel.check(uuid)
    }
}

/** Where an Atto's network setting goes when the device is not online. */
class AttoNetworkErrorFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply { setText(R.string.atto_network_error) }
}
