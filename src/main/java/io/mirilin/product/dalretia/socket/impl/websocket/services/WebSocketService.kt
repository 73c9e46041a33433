package io.mirilin.product.dalretia.socket.impl.websocket.services

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.ui.observer.UiStateObserver
import handler.ListenerHolder
import io.mirilin.product.dalretia.NDDalretiaLongConnectionHandler.ConnectionStatus
import okhttp3.WebSocket
import java.util.LinkedList
import java.util.Queue

/**
 * The websocket of [holder] as the SDK keeps it: what is sent while it is down waits in [queue] and
 * goes out when it connects again; a disconnect retries after a second (UiStateObserver kind 0).
 */
class WebSocketService(val holder: ListenerHolder) {
    val status = MutableLiveData<ConnectionStatus>()
    val queue: Queue<String> = LinkedList()
    var listener: WebSocket? = null
    val handler = Handler(Looper.getMainLooper())

    init {
        status.observeForever(UiStateObserver(this, 0))
    }

    fun send(text: String) {
        if (status.value == ConnectionStatus.CONNECTED) listener?.send(text) else queue.add(text)
    }
}
