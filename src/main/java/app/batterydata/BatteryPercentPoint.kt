package app.batterydata

import io.mirilin.dalretia.ui.component.chart.ChartDataAble

/** A battery's charge in [unit] at a time; a null percent: not measured. */
data class BatteryPercentPoint(val time: Long, val percent: Int?, val unit: String = "%") : ChartDataAble {
    override fun timeMillis() = time
    override fun chartValue() = percent?.toDouble()
}
