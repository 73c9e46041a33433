/*
 * Routes an online or offline change either to the gateway callback or to the accessory callback,
 * depending on isGateway.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.StatusPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.reachablestatus.EchonetLiteDeviceOffline

internal suspend fun forwardOnlineStatus(
    isGateway: Boolean,
    listenerHolder: ListenerHolder,
    uuid: String,
    status: Boolean,
    rawPayload: StatusPayload
) {
    if (isGateway) {
        // Gateways get no error code, and rawPayload is ignored on this branch.
        listenerHolder.listener?.onGatewayOnlineStatusUpdated(uuid, status)
    } else {
        // Only an EchonetLiteDeviceOffline payload can supply an error code; any other payload
        // type, or a missing extra, gives null.
        val errorCode =
            (rawPayload.data as? EchonetLiteDeviceOffline)?.extra?.errorCode
        listenerHolder.listener?.onAccessoryOnlineStatusUpdated(
            accuuid = uuid,
            status = status,
            errorCode = errorCode
        )
    }
}
