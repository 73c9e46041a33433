package codec

import android.media.MediaCodecInfo

/** The device's media codecs, as decoder selection reads them. */
interface CodecCatalog {
    fun getCodecCount(): Int

    fun getCodecInfo(i: Int): MediaCodecInfo

    /** Whether secure decoders are listed on their own, so none need be looked for. */
    fun isSkippable(): Boolean

    fun isSecurePlaybackSupported(
        mimeType: String, codecName: String, codecCapabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean

    fun isHdrSupported(s: String, mediaCodecInfo: MediaCodecInfo.CodecCapabilities): Boolean
}
