/*
 * Wraps chart views in a frame so layouts can hold them; each subclass passes its own
 * DataChartView, which fills the frame, and callers reach it through getChartView or set its
 * empty-data callback.
 */
package io.mirilin.dalretia.ui.component.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.batterychart.LineChartView
import app.chart.TwoWayChart
import app.fuelchart.FuelChartView
import app.reportchart.ReportChartView
import app.solarchart.SolarChartView

/** Holds one chart view and passes on whether it has data. */
open class ChartWrapper(context: Context, attrs: AttributeSet?, private val chart: DataChartView) : FrameLayout(context, attrs) {
    init {
        addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getChartView(): DataChartView = chart

    /**
     * Stores the callback on the chart, replacing any earlier one; DataChartView.showPoints calls
     * it with true when the point list it gets is empty.
     */
    fun setEmptyDataCallback(callback: (Boolean) -> Any?) {
        chart.emptyDataCallback = callback
    }
}

/**
 * Each wrapper differs only in the chart class it creates with the same context.
 */
class LineChartWrapper(context: Context, attrs: AttributeSet? = null) : ChartWrapper(context, attrs, LineChartView(context))

class SolarPowerBarChartWrapper(context: Context, attrs: AttributeSet? = null) : ChartWrapper(context, attrs, SolarChartView(context))

class FuelCellBarChartWrapper(context: Context, attrs: AttributeSet? = null) : ChartWrapper(context, attrs, FuelChartView(context))

class PowerConsumptionChartWrapper(context: Context, attrs: AttributeSet? = null) : ChartWrapper(context, attrs, TwoWayChart(context))

class BatteryReportBarChartWrapper(context: Context, attrs: AttributeSet? = null) : ChartWrapper(context, attrs, ReportChartView(context))
