package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.clicks.ClickDispatcher
import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import app.ui.lambda.SwitchSupplier
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel

/** The purpose request's state, handed out once. */
class PwdPurposeViewModel : ViewModel() {
    val purposeResult = MutableLiveData<ResultWrapper>()

    /** Sends the board device's purpose to the cloud through its gateway. */
    fun send(gatewayUuid: String, uuid: String, purpose: PurposeType?) {
        purposeResult.value = ResultWrapper(Resource<Any?>(Status.LOADING))
        kotlin.concurrent.thread {
            val sent = runCatching { DalretiaAccess.requireInstance().handler.deviceService.updateConfig(gatewayUuid, mapOf("uuid" to uuid, "purpose" to purpose?.name)) }
            purposeResult.postValue(ResultWrapper(Resource<Any?>(if (sent.isSuccess) Status.SUCCESS else Status.ERROR)))
        }
    }
}

/** Asks what the board's password is for; next goes on by the choice; the purpose request shows loading, then its result. */
class PwdPurposeFragment : NDBaseFragment(R.layout.fragment_pwd_purpose) {
    private val scanModel: PwdScanViewModel by activityViewModels()
    val viewModel: PwdPurposeViewModel by viewModels()
    val deviceSetupViewModel = activityViewModels<DeviceSetupViewModel>()
    val scanObserver = Observer<List<String>> { scanModel.found(it) }

    // The dialog of each request error code (403, 409, 504).
    @Suppress("UNCHECKED_CAST")
    val errorDialogs by lazy(SwitchSupplier(this, 6) as () -> Map<Int, DialogConfig>)

    fun scanViewModel() = scanModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.pwd_purpose_standard).setOnClickListener { scanModel.purposeType.value = PurposeType.Standard }
        view.findViewById<View>(R.id.pwd_purpose_advanced).setOnClickListener { scanModel.purposeType.value = PurposeType.Advanced }
        view.findViewById<View>(R.id.pwd_purpose_next).setOnClickListener(ClickDispatcher(this, 6))
        viewModel.purposeResult.observe(viewLifecycleOwner, UiStateObserver(this, 8))
        // The device taken from the queue gets the purpose chosen for it.
        scanModel.current.observe(viewLifecycleOwner) { uuid -> uuid?.let { viewModel.send(deviceSetupViewModel.value.deviceId.orEmpty(), it, scanModel.purposeType.value) } }
    }
}
