package wifible

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.WiFiSettingBleFragment

/** Type 0: the password dialog's confirm joins the chosen network with the password typed. */
class BleWifiCallback(val fragment: WiFiSettingBleFragment, val type: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, action: DialogActionType, password: String?) {
        fragment.selectedItem?.let { fragment.connect(it.ssid(), password.orEmpty()) }
    }
}
