/*
 * Draws generation and consumption points together on a value axis mirrored around zero. During a
 * drag it passes the time under the finger to the moving callback.
 */
package app.chart

import android.content.Context
import android.view.MotionEvent
import io.mirilin.dalretia.ui.component.chart.DataChartView

/** A chart of generation above zero and consumption below it; dragging reports the moved domain. */
class TwoWayChart(context: Context) : DataChartView(context) {
    override val minYFallback = -100.0
    var onMoving: ((Long) -> Any?)? = null
    var domain: Long? = null

    fun setMovingCallback(callback: ((Long) -> Any?)?) {
        onMoving = callback
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_MOVE reports a time, and every event still goes on to DataChartView's own
        // handling.
        if (event.action == MotionEvent.ACTION_MOVE) onMoving?.invoke(timeAt(event.x))
        return super.onTouchEvent(event)
    }

    fun setChartData(positive: List<ChartPoint>, negative: List<ChartPoint>, startRange: Long, minDomain: Long?, domainInterval: Long?, domain: Long?) {
        this.domain = domain ?: minDomain
        // Both lists are merged and sorted by time before they are shown.
        showPoints((positive + negative).sortedBy { it.time }, startRange)
    }
}
