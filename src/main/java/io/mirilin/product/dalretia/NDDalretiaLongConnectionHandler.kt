package io.mirilin.product.dalretia

/** The SDK's long connection (the cloud's websocket). */
object NDDalretiaLongConnectionHandler {
    enum class ConnectionStatus { CONNECTED, DISCONNECTED }
}
