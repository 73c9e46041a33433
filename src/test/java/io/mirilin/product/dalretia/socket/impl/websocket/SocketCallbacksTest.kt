/*
 * Feeds JSON text frames to WebSocketListenerImpl and checks which SocketListener method each one
 * reaches. Each method of the test listener appends a tag built from its arguments to one list.
 * The expected list therefore shows both the routing and the parsed values. Every frame is also
 * expected to produce one onRawMessageUpdated call. Dispatch is drained on the main looper before
 * the checks.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import app.ui.support.WebSocketListenerImpl
import handler.ListenerHolder
import handler.SocketListener
import java.lang.reflect.Proxy
import okhttp3.WebSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SocketCallbacksTest {

    @Test
    fun eachMessageReachesItsListenerMethod() {
        // Tags in call order; "raw" entries are counted apart from the routed ones.
        val got = mutableListOf<String>()
        val listener = object : SocketListener {
            override fun onRawMessageUpdated(text: String) { got += "raw" }
            override fun onNewVideoRecorded(uuid: String) { got += "video $uuid" }
            override fun onGatewayNetworkSettingStatusUpdated(uuid: String, p2p: Int?, sta: Int?) { got += "net $uuid $p2p $sta" }
            override fun onGatewayLteStatusUpdated(uuid: String, rssi: Int) { got += "lte $uuid $rssi" }
            override fun onGatewayStaModeStatusUpdated(uuid: String, sta: Any?) { got += "sta $uuid $sta" }
            override fun onGatewayOnlineStatusUpdated(uuid: String, status: Boolean) { got += "gw $uuid $status" }
            // Only the uuid and errorCode go into the tag; status is left out.
            override fun onAccessoryOnlineStatusUpdated(accuuid: String, status: Boolean, errorCode: Int?) { got += "acc $accuuid $errorCode" }
            override fun onGatewayUsbEthernetUpdate(uuid: String, usbEth: Any?) { got += "usb $uuid $usbEth" }
            override fun onGatewayListUpdated(extra: Any?) { got += "list $extra" }
            override fun onGatewayInfoUpdated(extra: Any?) { got += "info $extra" }
            override fun onGatewayRssiUpdated(extra: Any?) { got += "rssi $extra" }
            override fun onAccessoryInfoUpdated(extra: Any?) { got += "accinfo $extra" }
            override fun onDashboardInfoUpdated(extra: Any?) { got += "dash $extra" }
        }
        // A dynamic proxy that answers every call with null, so onMessage has a WebSocket argument
        // without any real connection.
        val ws = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebSocket::class.java)) { _, _, _ -> null } as WebSocket
        // The config and user strings are empty; only the listener matters to this test.
        val socket = WebSocketListenerImpl(ListenerHolder(ListenerHolder.Config("", ListenerHolder.User("", "")), listener))
        // Seven event frames, then five "ddu" frames with types 1 to 5, for 12 frames in all.
        // "online" with gateway true is expected to reach the gateway callback. "online" without
        // it is expected to reach the accessory callback with errorCode 7, read from
        // payload.data.extra.
        listOf(
            """{"event":"video","uuid":"c1"}""",
            """{"event":"netSetting","payload":{"uuid":"g","p2p":{"code":0}}}""",
            """{"event":"lte","payload":{"uuid":"g","lte":{"rssi":-80}}}""",
            """{"event":"sta","payload":{"uuid":"g","sta":"on"}}""",
            """{"event":"online","uuid":"g","gateway":true,"online":false}""",
            """{"event":"online","uuid":"a","online":false,"payload":{"data":{"extra":{"errorCode":7}}}}""",
            """{"event":"usbEth","uuid":"g","payload":{"usbEth":"up"}}""",
        ).plus((1..5).map { """{"event":"ddu","payload":{"type":$it,"extra":$it}}""" })
            .forEach { socket.onMessage(ws, it) }
        // Runs the listener calls that were queued on the main looper before the checks.
        ShadowLooper.idleMainLooper()
        // One raw callback per frame: 7 + 5 = 12.
        assertEquals(12, got.count { it == "raw" })
        // netSetting has p2p code 0 and no sta, so it logs "0 null". The ddu extras print as 1.0
        // to 5.0, so they are expected to arrive as floating-point numbers. Types 1 to 5 map in
        // order to list, info, rssi, accinfo and dash.
        assertEquals(
            listOf("video c1", "net g 0 null", "lte g -80", "sta g on", "gw g false", "acc a 7", "usb g up",
                "list 1.0", "info 2.0", "rssi 3.0", "accinfo 4.0", "dash 5.0"),
            got.filter { it != "raw" })
    }
}
