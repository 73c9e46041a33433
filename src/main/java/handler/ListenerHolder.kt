package handler

import app.ui.support.WebSocketConnectAction
import io.mirilin.product.dalretia.socket.impl.websocket.services.WebSocketService

/**
 * Owner of the app's websocket: the endpoint and credentials it connects with, and the listener
 * that the socket's messages are handed to (none: they are dropped).
 */
class ListenerHolder(val config: Config, var listener: SocketListener? = null) {
    /** The socket's client: the first read opens the socket. */
    val client by lazy(WebSocketConnectAction(this, 6))

    /** The open socket and its connection state. */
    val service = WebSocketService(this)

    class Config(val wsEndpoint: String, val user: User)
    class User(val token: String, val appUUID: String)
}

/** What the SDK's websocket reports to the app. */
interface SocketListener {
    fun onRawMessageUpdated(text: String) {}
    fun onGatewayOTAStatusUpdated(uuid: String, otaStatus: Int) {}
    fun onNewVideoRecorded(uuid: String) {}
    fun onGatewayNetworkSettingStatusUpdated(uuid: String, p2p: Int?, sta: Int?) {}
    fun onGatewayLteStatusUpdated(uuid: String, rssi: Int) {}
    fun onGatewayStaModeStatusUpdated(uuid: String, sta: Any?) {}
    fun onGatewayOnlineStatusUpdated(uuid: String, status: Boolean) {}
    fun onAccessoryOnlineStatusUpdated(accuuid: String, status: Boolean, errorCode: Int?) {}
    fun onGatewayUsbEthernetUpdate(uuid: String, usbEth: Any?) {}
    fun onGatewayListUpdated(extra: Any?) {}
    fun onGatewayInfoUpdated(extra: Any?) {}
    fun onGatewayRssiUpdated(extra: Any?) {}
    fun onAccessoryInfoUpdated(extra: Any?) {}
    fun onDashboardInfoUpdated(extra: Any?) {}
}
