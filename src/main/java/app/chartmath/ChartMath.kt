package app.chartmath

import app.chart.ChartPoint

/** The value a point adds to a chart's total. */
fun chartValue(point: ChartPoint): Double = point.value
