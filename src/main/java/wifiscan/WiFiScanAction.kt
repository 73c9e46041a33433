package wifiscan

import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.BaseWiFiFragment

// Follow-ups of BaseWiFiFragment; 0: the Wi-Fi setting is done, leave the screen.
class WiFiScanAction(val fragment: BaseWiFiFragment, val action: Int) : () -> Any? {
    override fun invoke(): Any? = fragment.activity?.onBackPressed()
}
