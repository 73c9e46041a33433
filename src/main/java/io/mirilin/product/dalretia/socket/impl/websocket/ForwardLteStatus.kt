/*
 * Passes a gateway's LTE signal strength (rssi) to the registered listener; nothing happens when
 * no listener is set.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraLte

internal suspend fun forwardLteStatus(listenerHolder: ListenerHolder, it: ExtraLte) {
    listenerHolder.listener?.onGatewayLteStatusUpdated(it.uuid, it.lte.rssi)
}
