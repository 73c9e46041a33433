package io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import resource.Event
import resource.Resource

class PwdChannelListViewModel : ViewModel() {
    val channelRequest = MutableLiveData<Event<Resource<Any?>>>()
}

class PwdChannelListFragment : NDBaseFragment() {
    val viewModel: PwdChannelListViewModel by viewModels()

    /** The area whose channels are listed, from the "areaName" argument. */
    val areaName: String? get() = arguments?.getString("areaName")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onRequest = ViewActionHandler(this, 26)
        viewModel.channelRequest.observe(this) { onRequest(it) }
    }
}
