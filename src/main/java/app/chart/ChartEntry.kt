package app.chart

/** One chart point: a value at a time in milliseconds. */
data class ChartEntry(val time: Long, val value: Double)
