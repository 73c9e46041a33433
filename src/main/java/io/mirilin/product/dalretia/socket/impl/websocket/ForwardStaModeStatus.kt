/*
 * Passes a gateway's uuid and sta value, both taken from an ExtraSta, to the listener's STA mode
 * callback.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraSta

internal suspend fun forwardStaModeStatus(listenerHolder: ListenerHolder, it: ExtraSta) {
    listenerHolder.listener?.onGatewayStaModeStatusUpdated(it.uuid, it.sta)
}
