package activity

import decoder.DecoderBuffer
import com.google.android.exoplayer2.FormatHolder

/** A stream of a track's samples that the player reads from. */
interface ActivityCallback {
    fun isEnabled(): Boolean

    /** Fills the buffer; returns -4 when a buffer was read. */
    fun readData(sampleHolder: FormatHolder, formatHolder: DecoderBuffer, readFlags: Int): Int

    /** Skips samples up to the time; returns how many were skipped. */
    fun getTimestampOffset(timestampUs: Long): Int
}
