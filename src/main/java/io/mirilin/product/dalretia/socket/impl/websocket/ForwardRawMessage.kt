/*
 * Hands a message string unchanged to the listener's raw-message callback, if a listener exists.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder

internal suspend fun forwardRawMessage(
    listenerHolder: ListenerHolder,
    it: String,
) {
    listenerHolder.listener?.onRawMessageUpdated(it)
}
