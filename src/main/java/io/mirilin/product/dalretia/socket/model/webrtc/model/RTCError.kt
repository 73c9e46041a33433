package io.mirilin.product.dalretia.socket.model.webrtc.model

/** An error of a camera's WebRTC session. */
open class RTCError(message: String? = null) : Exception(message)

class RTCRoomFullException : RTCError()
class RTCCamUnavailableException : RTCError()
class RTCGatewayOfflineException : RTCError()
class RTCUnavailableException : RTCError()
