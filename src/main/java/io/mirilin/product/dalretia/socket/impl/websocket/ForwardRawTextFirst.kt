/*
 * Does the same raw-message forwarding as forwardRawText, but takes the string before the listener
 * holder.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder

private suspend fun forwardRawTextFirst(
    it: String,
    listenerHolder: ListenerHolder,
) {
    listenerHolder.listener?.onRawMessageUpdated(it)
}
