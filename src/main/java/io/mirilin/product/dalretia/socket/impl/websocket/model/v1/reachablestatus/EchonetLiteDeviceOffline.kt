/*
 * Holds why an offline device dropped; both extra and errorCode may be null.
 */
package io.mirilin.product.dalretia.socket.impl.websocket.model.v1.reachablestatus

class EchonetLiteDeviceOffline(val extra: Extra?) {
    class Extra(val errorCode: Int?)
}
