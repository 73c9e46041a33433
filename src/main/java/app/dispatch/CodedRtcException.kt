package app.dispatch

import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCError

/** An RTC error that the session reports with a code. */
class CodedRtcException(val code: Int) : RTCError("RTC error $code")
