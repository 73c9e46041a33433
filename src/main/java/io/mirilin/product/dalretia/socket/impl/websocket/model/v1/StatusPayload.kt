package io.mirilin.product.dalretia.socket.impl.websocket.model.v1

import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.reachablestatus.EchonetLiteDeviceOffline

/** An online/offline status; data tells why an ECHONET Lite device went offline. */
class StatusPayload(val data: EchonetLiteDeviceOffline?)
