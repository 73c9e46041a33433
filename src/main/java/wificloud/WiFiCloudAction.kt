package wificloud

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig

// Actions of WiFiSettingCloudFragment; 0 (a dialog button): the scan failed, scan again; 1: connecting
// timed out, which shows as error 504.
class WiFiCloudAction(val fragment: WiFiSettingCloudFragment, val action: Int) : (Int, DialogActionType, String?) -> Unit, () -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) = fragment.viewModel.scan(fragment.args.value.uuid)

    override fun invoke() = fragment.showGeneralError(fragment.requireContext().createGeneralErrorConfig(504))
}
