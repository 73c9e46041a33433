package trace

import com.google.android.exoplayer2.util.TraceUtil

/** Named sections in the system trace, through ExoPlayer's TraceUtil. */
object TraceSection {
    @JvmStatic
    fun beginSection(name: String) = TraceUtil.beginSection(name)

    @JvmStatic
    fun endSection() = TraceUtil.endSection()
}
