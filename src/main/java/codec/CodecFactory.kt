package codec

import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

/** Makes a started decoder session for a track's configuration. */
fun interface CodecFactory {
    fun createAdapter(config: CodecConfig): CodecSession
}

/** A decoder to open: the codec by name, the format to configure it with, and where it renders. */
class CodecConfig(
    val codecInfo: MediaCodecInfo,
    val mediaFormat: MediaFormat,
    val format: TrackFormat,
    val surface: Surface?,
    val crypto: MediaCrypto?,
)

/** The track's format as the player knows it. */
class TrackFormat(val mimeType: String?)

/** A configured, started decoder. */
interface CodecSession {
    val codec: android.media.MediaCodec
}
