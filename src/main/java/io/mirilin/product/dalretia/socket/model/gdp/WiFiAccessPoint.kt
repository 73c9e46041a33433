/*
 * A Wi-Fi network by its SSID; secured defaults to true.
 */
package io.mirilin.product.dalretia.socket.model.gdp

data class WiFiAccessPoint(val ssid: String, val secured: Boolean = true)
