package wifiscan

import io.mirilin.product.dalretia.socket.model.gdp.WiFiAccessPoint

// A row of a Wi-Fi list: the access point and the row's kind.
data class WiFiListItem(val accessPoint: WiFiAccessPoint, val type: Int) {
    fun isOpen() = !accessPoint.secured
    fun ssid() = accessPoint.ssid
}
