/*
 * Private to this file; sends the string to the same raw-message callback as forwardRawMessage.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder

private suspend fun forwardRawText(
    listenerHolder: ListenerHolder,
    it: String,
) {
    listenerHolder.listener?.onRawMessageUpdated(it)
}
