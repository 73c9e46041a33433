package app.dispatch

import app.ui.support.WebSocketConnectAction
import io.mirilin.product.dalretia.socket.impl.websocket.services.WebSocketService

/** A retry; 1: the websocket service opens its socket again. */
class RetryRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        WebSocketConnectAction((target as WebSocketService).holder, 6)()
    }
}
