package io.mirilin.dalretia.ui.component.chart

import android.content.Context
import android.view.MotionEvent
import app.chart.ChartEntry
import app.chart.ChartView
import kotlin.math.abs

/**
 * A day chart of data points: tells its wrapper whether it has data, and hands the point nearest to
 * a tap to its selection callback.
 */
open class DataChartView(context: Context) : ChartView(context) {
    var emptyDataCallback: ((Boolean) -> Any?)? = null
    var onSelect: ((ChartDataAble) -> Any?)? = null
    var points: List<ChartDataAble> = emptyList()

    fun setTwoWaySelectionCallback(callback: (ChartDataAble) -> Any?) {
        onSelect = callback
    }

    /** Draws [points] over the day that starts at [startRange]. */
    fun showPoints(points: List<ChartDataAble>, startRange: Long) {
        this.points = points
        setEntries(points.mapNotNull { p -> p.chartValue()?.let { ChartEntry(p.timeMillis(), it) } })
        startTime = startRange
        emptyDataCallback?.invoke(points.isEmpty())
    }

    /** The time under [x]. */
    fun timeAt(x: Float) = startTime + ((x - HORIZONTAL_PADDING) / drawWidth.coerceAtLeast(1f) * oneDay).toLong()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val time = timeAt(event.x)
            points.minByOrNull { abs(it.timeMillis() - time) }?.let { onSelect?.invoke(it) }
        }
        return true
    }
}
