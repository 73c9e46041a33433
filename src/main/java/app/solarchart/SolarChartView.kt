package app.solarchart

import android.content.Context
import app.chart.ChartPoint
import io.mirilin.dalretia.ui.component.chart.DataChartView

/** The solar generation of a day as bars; a tap selects the nearest one. */
class SolarChartView(context: Context) : DataChartView(context) {
    fun setChartData(data: List<ChartPoint>, startRange: Long) = showPoints(data, startRange)
}
