/*
 * Tells the listener, if one is set, that a new video was recorded for this uuid.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder

internal suspend fun forwardNewVideoRecorded(
    listenerHolder: ListenerHolder,
    uuid: String,
) {
    listenerHolder.listener?.onNewVideoRecorded(uuid)
}
