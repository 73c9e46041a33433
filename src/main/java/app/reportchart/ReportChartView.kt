package app.reportchart

import android.content.Context
import app.chart.ChartPoint
import io.mirilin.dalretia.ui.component.chart.DataChartView

/** A battery's charge (above zero) and discharge (below) of a day; a tap selects the nearest bar. */
class ReportChartView(context: Context) : DataChartView(context) {
    override val minYFallback = -100.0

    /** [selected], when given, is handed to the selection callback as if tapped. */
    fun setChartData(positive: List<ChartPoint>, negative: List<ChartPoint>, startRange: Long, selected: ChartPoint?, firstPositive: ChartPoint?, firstNegative: ChartPoint?) {
        showPoints((positive + negative).sortedBy { it.time }, startRange)
        selected?.let { onSelect?.invoke(it) }
    }
}
