package app.chart

/** The highest and lowest entries of a chart's data. */
class ExtremePoints {
    var minEntry: ChartEntry? = null
    var maxEntry: ChartEntry? = null
}
