package io.mirilin.dalretia.ui.devicesetup.ecn

import android.view.View
import androidx.lifecycle.Observer
import app.common.ApiResult
import check.CheckedItem
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig

/** The "how to turn on ECN" dialog's buttons (16, 17) and its cancel (18) hand the action to the screen. */
class ScanECNCallback(val fragment: ScanECNFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) = fragment.onDialogAction(type)
}

/** Primary (1) scans again; secondary (0) explains how to turn ECHONET Lite on. */
class ScanECNClickListener(val fragment: ScanECNFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) fragment.startScan() else fragment.setDialog(fragment.dialogMap[9403])
    }
}

/** Kind 0 shows the found devices; kind 1, the scan being over: scan again is offered, and with none found the how-to. */
class ScanECNObserver(val fragment: ScanECNFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (kind == 0) return fragment.adapter.submitList(value as List<CheckedItem>?)
        val over = value == true
        fragment.binding.primaryButton.isEnabled = over
        if (over && fragment.scanViewModel.foundDevices.value.isNullOrEmpty()) fragment.setDialog(fragment.dialogMap[9403])
    }
}

/** The scan's answer (kind 1): the devices found, unchecked, or the error dialog; either way the scan is over. */
class ScanECNStateObserver(val fragment: ScanECNFragment, val kind: Int) : Observer<ApiResult> {
    override fun onChanged(value: ApiResult) {
        if (kind != 1 || value.status == ApiResult.Status.LOADING) return
        if (value.status == ApiResult.Status.SUCCESS) {
            @Suppress("UNCHECKED_CAST")
            fragment.scanViewModel.foundDevices.value = (value.data as List<Map<String, Any?>>).map {
                CheckedItem(it["id"].toString(), it["name"].toString(), CheckState.UNCHECKED)
            }
            fragment.scanViewModel.scanEnded.value = true
        } else {
            // The scan is over first, so the error stays shown in place of the how-to that an empty list opens.
            fragment.scanViewModel.scanEnded.value = true
            fragment.showDialog(fragment.requireContext().createGeneralErrorConfig(value.code))
        }
    }
}
