package app.dialog

import extractor.MediaInput
import extractor.SeekTable

/** Seeking within a media stream while it is extracted. */
interface DialogActionEvent {
    /** The input position to read next, or -1 when there is none. */
    fun getDefaultLength(input: MediaInput): Long

    fun createTimer(): SeekTable

    /** Starts a seek to the given time in microseconds. */
    fun onTick(l: Long)
}
