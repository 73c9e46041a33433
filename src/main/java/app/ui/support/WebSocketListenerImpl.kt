/*
 * Turns the app's websocket callbacks into app state. onOpen stores the socket on the holder's
 * service and marks it connected, and onClosed and onFailure mark it disconnected. onMessage
 * parses each text frame with the shared Moshi instance and hands it on by its event. The
 * companion's Moshi reads a DDUDataPayload by an integer type field before the reflective Kotlin
 * adapter is tried. Messages need target to be a ListenerHolder, because the cast in onMessage is
 * unchecked; the connection callbacks do nothing when it is not one.
 */
package app.ui.support

import app.json.PolymorphicIntJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.StatusPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.AccessoryDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.DDUDataPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.DeviceDashboardDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.GatewayDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.GatewayRssiDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.GatewaysDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraLte
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraNetSettingResult
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraSta
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraUsb2Ethernet
import io.mirilin.product.dalretia.socket.impl.websocket.forwardLteStatus
import io.mirilin.product.dalretia.socket.impl.websocket.forwardNetworkSettingResult
import io.mirilin.product.dalretia.socket.impl.websocket.forwardNewVideoRecorded
import io.mirilin.product.dalretia.socket.impl.websocket.forwardOnlineStatus
import io.mirilin.product.dalretia.socket.impl.websocket.forwardOtaStatus
import io.mirilin.product.dalretia.socket.impl.websocket.forwardRawMessage
import io.mirilin.product.dalretia.socket.impl.websocket.forwardStaModeStatus
import io.mirilin.product.dalretia.socket.impl.websocket.forwardUsbEthernet
import io.mirilin.product.dalretia.socket.impl.websocket.onDeviceDataUpdateCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.mirilin.product.dalretia.NDDalretiaLongConnectionHandler.ConnectionStatus
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The listener of the app's websocket (target: its ListenerHolder). Each message goes to the
 * holder's listener as raw text, then by its "event" to the status or device-data steps, on the
 * main thread. As a search-result list's listener, target is the PostSearchResultFragment.
 */
class WebSocketListenerImpl(val target: Any) : WebSocketListener() {

    /** A socket message: the event, the device it is about, and its values. */
    class SocketMessage(
        val event: String,
        val uuid: String = "",
        val status: Int? = null,
        val online: Boolean? = null,
        val gateway: Boolean? = null,
        val payload: Any? = null,
    )

    /**
     * The work runs in a new coroutine on the main dispatcher, so every forward step runs on the
     * main thread.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        val holder = target as ListenerHolder
        CoroutineScope(Dispatchers.Main).launch {
            // The raw text goes out before parsing, so the holder gets each frame even when it
            // does not parse or its event is unknown.
            forwardRawMessage(holder, text)
            // A frame that parses to null ends here, after the raw forward.
            val message = moshi.adapter(SocketMessage::class.java).fromJson(text) ?: return@launch
            val uuid = message.uuid
            // A missing payload becomes an empty map, so read is never given null.
            val payload = message.payload ?: emptyMap<String, Any>()
            // Events not listed are ignored. An absent status is sent as 0, and an absent gateway
            // or online flag counts as false, because only an exact true passes.
            when (message.event) {
                "ota" -> forwardOtaStatus(holder, uuid, message.status ?: 0)
                "video" -> forwardNewVideoRecorded(holder, uuid)
                "netSetting" -> forwardNetworkSettingResult(holder, read(payload))
                "lte" -> forwardLteStatus(holder, read(payload))
                "sta" -> forwardStaModeStatus(holder, read(payload))
                "online" -> forwardOnlineStatus(
                    message.gateway == true, holder, uuid, message.online == true, read(payload)
                )
                "usbEth" -> forwardUsbEthernet(holder, uuid, read(payload))
                "ddu" -> onDeviceDataUpdateCallback(read(payload), holder)
            }
        }
    }

    /**
     * Only runs when target is a ListenerHolder with a service; otherwise the open is not
     * recorded.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        (target as? ListenerHolder)?.service?.let {
            // Stores the open socket on the service.
            it.listener = webSocket
            // The service's status becomes CONNECTED.
            it.status.postValue(ConnectionStatus.CONNECTED)
        }
    }

    /**
     * A normal close ends in DISCONNECTED, the same as a failure below.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        (target as? ListenerHolder)?.service?.status?.postValue(ConnectionStatus.DISCONNECTED)
    }

    /**
     * Any failure, with or without a response, is reported only as DISCONNECTED; the throwable is
     * not passed on.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        (target as? ListenerHolder)?.service?.status?.postValue(ConnectionStatus.DISCONNECTED)
    }

    /**
     * Converts an already parsed JSON value, such as a map, into T with the shared Moshi. The !!
     * throws NullPointerException if the adapter yields null.
     */
    private inline fun <reified T> read(value: Any): T = moshi.adapter(T::class.java).fromJsonValue(value)!!

    /**
     * The DDU adapter factory matches only DDUDataPayload exactly and returns null for every other
     * type, so those fall through to KotlinJsonAdapterFactory, which is added last.
     */
    companion object {
        /**
         * The list order fixes the labels, from 1 upward: GatewaysDDUPayload is 1,
         * GatewayDDUPayload 2, GatewayRssiDDUPayload 3, AccessoryDDUPayload 4 and
         * DeviceDashboardDDUPayload 5. Adding a type at the end gives it the next number, while
         * inserting one in the middle renumbers every type after it.
         */
        private val dduTypes = listOf(
            GatewaysDDUPayload::class.java, GatewayDDUPayload::class.java, GatewayRssiDDUPayload::class.java,
            AccessoryDDUPayload::class.java, DeviceDashboardDDUPayload::class.java,
        )

        /** Reads the socket's JSON; a DDU payload by its integer "type" label, 1 to 5. */
        val moshi: Moshi = Moshi.Builder()
            .add { type, _, moshi ->
                if (type != DDUDataPayload::class.java) null else PolymorphicIntJsonAdapter(
                    "type", ArrayList((1..dduTypes.size).toList()), ArrayList(dduTypes),
                    ArrayList(dduTypes.map { moshi.adapter<Any?>(it) as JsonAdapter<Any?>? }),
                )
            }
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }
}
