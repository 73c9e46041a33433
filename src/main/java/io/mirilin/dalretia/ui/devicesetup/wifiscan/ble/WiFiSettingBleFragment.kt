package io.mirilin.dalretia.ui.devicesetup.wifiscan.ble

/** The Wi-Fi network and password sent to a device over BLE. */
class WiFiSettingBleFragment : BaseWiFiFragment()
