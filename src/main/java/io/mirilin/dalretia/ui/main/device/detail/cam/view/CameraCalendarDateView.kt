package io.mirilin.dalretia.ui.main.device.detail.cam.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** Told when a day of the camera's calendar is picked. */
interface OnDateClickListener {
    fun onDateSelected(cameraCalendarDateView: CameraCalendarDateView)
}

/** One day of the camera's calendar; a tap tells the listener. */
class CameraCalendarDateView(context: Context, val dateMillis: Long) : AppCompatTextView(context) {
    var listener: OnDateClickListener? = null

    init {
        setOnClickListener { listener?.onDateSelected(this) }
    }

    /** The day's start, in milliseconds. */
    fun getTimestamp(): Long = dateMillis
}
