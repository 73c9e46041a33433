/*
 * Reports the outcome of a gateway's network setting change to the listener as two optional result
 * codes.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraNetSettingResult

internal suspend fun forwardNetworkSettingResult(
    listenerHolder: ListenerHolder,
    it: ExtraNetSettingResult,
) {
    // A missing p2p or sta section is passed on as a null code rather than being dropped.
    listenerHolder.listener?.onGatewayNetworkSettingStatusUpdated(
        uuid = it.uuid,
        p2p = it.p2p?.code,
        sta = it.sta?.code
    )
}
