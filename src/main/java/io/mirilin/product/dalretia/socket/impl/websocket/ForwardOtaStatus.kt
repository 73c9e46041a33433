/*
 * Forwards a gateway's OTA status integer unchanged to the listener, and skips the call when none
 * is registered.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder

internal suspend fun forwardOtaStatus(
    listenerHolder: ListenerHolder,
    uuid: String,
    otaStatus: Int,
) {
    listenerHolder.listener?.onGatewayOTAStatusUpdated(uuid, otaStatus)
}
