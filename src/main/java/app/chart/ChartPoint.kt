package app.chart

import io.mirilin.dalretia.ui.component.chart.ChartDataAble

/** A measured value at a time in milliseconds. */
data class ChartPoint(val time: Long, val value: Double) : ChartDataAble {
    override fun timeMillis() = time
    override fun chartValue() = value
}
