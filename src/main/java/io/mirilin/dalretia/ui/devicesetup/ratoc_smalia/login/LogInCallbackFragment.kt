package io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import resource.Event

class LogInCallbackViewModel : ViewModel() {
    // The result code of the login web callback.
    val loginResult = MutableLiveData<Event<Int?>>()
}

class LogInCallbackFragment : NDBaseFragment() {
    val viewModel: LogInCallbackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onResult = ViewActionHandler(this, 9)
        viewModel.loginResult.observe(this) { onResult(it) }
        // The redirect link that opened the screen carries the login's result code; a link with none is a failure.
        if (savedInstanceState == null) viewModel.loginResult.value = Event(requireActivity().intent.data?.getQueryParameter("code")?.toIntOrNull())
    }
}
