package app.fuelchart

import android.content.Context
import app.chart.ChartPoint
import io.mirilin.dalretia.ui.component.chart.DataChartView

/** The fuel cell's generation of a day as bars; a tap selects the nearest one. */
class FuelChartView(context: Context) : DataChartView(context) {
    fun setChartData(data: List<ChartPoint>, startRange: Long) = showPoints(data, startRange)
}
