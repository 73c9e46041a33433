/*
 * Draws each ChartData span as a full-height rectangle, placing times linearly across the view
 * width over a window of chartRawTimeLength hours from initStartTime, and turns a tap back into a
 * time for timeSelectedCallback.
 */
package chartview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.dispatch.ViewActionHandler
import chart.ChartData

// A chart of time spans over a window of chartRawTimeLength hours from initStartTime; a tap selects a time.
class TimeRangeChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val oneHour = 3_600_000
    var initStartTime = 0L
    var chartRawTimeLength = 24
    var timeSelectedCallback: ((Any?) -> Any?)? = null
    private val paint = Paint().apply { color = Color.rgb(46, 125, 50) }

    // Only the data inside the window is kept.
    var data: List<ChartData> = emptyList()
        set(value) {
            val inWindow = ViewActionHandler(this, 8)
            field = value.filter { inWindow(it) as Boolean }
            invalidate()
        }

    /**
     * The Long product keeps the window length from overflowing Int; 6 hours into a 24-hour window
     * on a 480-pixel view gives x = 120.
     */
    private fun x(time: Long) = (time - initStartTime).toFloat() / (chartRawTimeLength.toLong() * oneHour) * width

    override fun onDraw(canvas: Canvas) {
        for (d in data) canvas.drawRect(x(d.startTime), 0f, x(d.endTime), height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0) {
            timeSelectedCallback?.invoke(initStartTime + (event.x / width * chartRawTimeLength * oneHour).toLong())
        }
        // Claiming every event, including the down, is what gets the ACTION_UP delivered.
        return true
    }
}
