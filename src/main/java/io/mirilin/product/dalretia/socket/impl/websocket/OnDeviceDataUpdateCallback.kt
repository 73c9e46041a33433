/*
 * Sends a device data update payload to the listener callback that matches its concrete type, and
 * passes along only the payload's extra field. Each branch reads the listener at call time, so
 * updates that arrive while no listener is set are dropped.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.AccessoryDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.DDUDataPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.DeviceDashboardDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.GatewayDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.GatewayRssiDDUPayload
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu.GatewaysDDUPayload

internal suspend fun onDeviceDataUpdateCallback(
    payload: DDUDataPayload,
    listenerHolder: ListenerHolder,
) {
    // Type checks run in the order written, and a payload that matches none of these branches
    // triggers no callback.
    when (payload) {
        is GatewaysDDUPayload -> {
            listenerHolder.listener?.onGatewayListUpdated(payload.extra)
        }

        is GatewayDDUPayload -> {
            listenerHolder.listener?.onGatewayInfoUpdated(payload.extra)
        }

        is GatewayRssiDDUPayload -> {
            // RSSI updates have their own callback, separate from the full gateway info update
            // above.
            listenerHolder.listener?.onGatewayRssiUpdated(payload.extra)
        }

        is AccessoryDDUPayload -> {
            listenerHolder.listener?.onAccessoryInfoUpdated(payload.extra)
        }
        is DeviceDashboardDDUPayload -> {
            // Dashboard data goes to its own callback rather than to the gateway or accessory
            // ones.
            listenerHolder.listener?.onDashboardInfoUpdated(payload.extra)
        }
    }
}
