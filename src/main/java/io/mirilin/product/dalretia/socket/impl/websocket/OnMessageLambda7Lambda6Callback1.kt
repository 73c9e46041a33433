package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder

/**
 * Raw message text is forwarded unchanged. It is skipped when no listener is set.
 */
private suspend fun onMessageLambda7Lambda6Callback1(
    listenerHolder: ListenerHolder,
    it: String,
) {
    listenerHolder.listener?.onRawMessageUpdated(it)
}
