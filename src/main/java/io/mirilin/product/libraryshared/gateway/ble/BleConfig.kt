package io.mirilin.product.libraryshared.gateway.ble

/** The gateway's BLE configuration protocol. */
object BleConfig {
    object Wifi {
        /** What the gateway reports after it was given a Wi-Fi network; asCode is the code it sends. */
        enum class WifiSettingStatus(private val code: Int) {
            Connected(0), ConnTimeout(1), ConnAuthFail(2), ConnFail(3);

            fun asCode() = code
        }
    }
}
