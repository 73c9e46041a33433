package wificloud

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment

// Dialog buttons of WiFiSettingCloudFragment; 0: the scan failed, scan again.
class WiFiCloudAction(val fragment: WiFiSettingCloudFragment, val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) = fragment.viewModel.scan()
}
