package app.batterychart

import android.content.Context
import io.mirilin.dalretia.ui.component.chart.ChartDataAble
import io.mirilin.dalretia.ui.component.chart.DataChartView

/** The battery's charge over the day as a line; a tap selects the nearest point. */
class LineChartView(context: Context) : DataChartView(context) {
    var unit = ""

    fun setSelectionCallback(callback: (ChartDataAble) -> Any?) = setTwoWaySelectionCallback(callback)

    fun setSelectedUnit(unit: String) {
        this.unit = unit
    }

    fun setRawData(data: List<ChartDataAble>) = showPoints(data, data.firstOrNull()?.timeMillis() ?: startTime)
}
