/*
 * Confirms the Wi-Fi password dialog on the cloud setup screen. It sends the selected network and
 * the typed password for the gateway's uuid, and hands the reply to the fragment's connect
 * observer.
 */
package wificloud

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment

/** Type 2: the password dialog's confirm joins the chosen network through the cloud. */
class CloudWifiCallback(val fragment: WiFiSettingCloudFragment, val type: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, action: DialogActionType, password: String?) {
        // With no network selected, the confirm does nothing; id and action are never read.
        val item = fragment.selectedItem ?: return
        fragment.cloudViewModel.value.repository.connectWifi(fragment.args.value.uuid, item.ssid(), password.orEmpty())
            .observe(fragment.viewLifecycleOwner, fragment.connectObserver)
    }
}
