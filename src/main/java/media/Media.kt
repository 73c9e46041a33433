/*
 * Static wrappers over ExoPlayer's Util, MimeTypes and Log, exposed to Java callers through
 * JvmField and JvmStatic.
 */
package media

import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

/** The platform level and track names, from ExoPlayer's utilities. */
object PlatformInfo {
    /**
     * Read once, when the object is first used.
     */
    @JvmField
    val sdkInt = Util.SDK_INT

    @JvmStatic
    fun trackTypeName(trackType: Int): String = Util.getTrackTypeString(trackType)
}

object MimeTypeUtil {
    @JvmStatic
    fun trackTypeOf(mimeType: String?): Int = MimeTypes.getTrackType(mimeType)
}

object TraceSection {
    /**
     * Logs at info level through ExoPlayer's Log.
     */
    @JvmStatic
    fun log(tag: String, message: String) = Log.i(tag, message)
}
