/*
 * Draws a one-day time chart. setEntries stores the entries, moves startTime to the first one and
 * asks for a redraw, so all layout happens in the next onDraw. onDraw recomputes the drawing area
 * and the value range, records the x of each entry within the day, and draws the hour grid and
 * labels, then the value labels and the overlays, and last the line of each run. Subclasses change
 * the scale through the open fallbacks and computeYAxisMax, the ticks through the tick hooks and
 * the overlays through drawOverlays.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import display.dpToPx
import display.spToPx
import io.mirilin.dalretia.R
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Base of the time charts: lays the entries out over one day of [xAxisCount] slots from
 * [startTime], scales values between [mMinY] and [mMaxY], and draws the grid, the axis labels, the
 * watt bands and the line; subclasses set the scale, the ticks and the overlays.
 */
abstract class ChartView(context: Context) : View(context) {

    open val maxYFallback = 100.0
    open val minYFallback = 0.0
    open val mPaddingTop = TOP_PADDING_1
    open val mPaddingBottom = BOTTOM_PADDING2
    open var maxTimeBetweenPoints = DateUtils.HOUR_IN_MILLIS
    /**
     * With 25 slots the axis step is a day divided by 24, exactly one hour.
     */
    open var xAxisCount = 25
    open var yIndicatorDigits = 1
    open var xAxisTimeFormat = SimpleDateFormat("HH")
    open var yAxisCount = 5

    val oneDay = DateUtils.DAY_IN_MILLIS
    val oneHour = DateUtils.HOUR_IN_MILLIS.toInt()

    var startTime = 0L
    var mMaxY = maxYFallback
    var mMinY = minYFallback
    var drawWidth = 0f
    var drawHeight = 0f
    var entries: List<ChartEntry> = emptyList()
        private set

    /** The x of each entry that lies on the axis, keyed by its time in [xAxisCoordinatesFullTimeFormat]. */
    val xAxisCoordinates = mutableMapOf<String, Float>()
    val xAxisCoordinatesFullTimeFormat: DateFormat = SimpleDateFormat("yyyyMMddHHmmss")

    val whiteColor = ContextCompat.getColor(context, R.color.chart_white)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.chart_text)
        textSize = spToPx(10f)
        textAlign = Paint.Align.CENTER
    }
    private val gridPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.chart_grid)
        strokeWidth = dpToPx(0.5f)
    }
    private val plusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.chart_watt_plus) }
    private val minusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.chart_watt_minus) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = whiteColor
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(1f)
    }

    open fun setEntries(entries: List<ChartEntry>) {
        this.entries = entries
        // An empty list keeps the previous startTime.
        startTime = entries.firstOrNull()?.time ?: startTime
        invalidate()
    }

    /** The top of the value axis; the bottom mirrors it when [minYFallback] is below zero. */
    open fun computeYAxisMax(entries: List<ChartEntry>): Double = entries.maxOfOrNull { it.value } ?: maxYFallback

    /**
     * True when time is a whole number of hours after startTime, so ticks line up with the first
     * entry rather than with clock hours.
     */
    open fun isHourMarker(time: Long): Boolean = (time - startTime) % oneHour == 0L
    open fun isLabelTick(time: Long): Boolean = isHourMarker(time)
    open fun isGridTick(time: Long): Boolean = isHourMarker(time)

    open fun drawOverlays(canvas: Canvas) {
        drawWattColors(canvas)
    }

    open fun drawYAxisLabels(canvas: Canvas, yHeight: Float, paddingLeft: Float, labelX: Float, yStep: Float) {
        for (i in 0 until yAxisCount) {
            // Labels run evenly from top to bottom; for mMaxY 100, mMinY -100 and five labels they
            // read 100, 50, 0, -50, -100.
            val y = mMaxY - (mMaxY - mMinY) / (yAxisCount - 1) * i
            canvas.drawText("%.${yIndicatorDigits}f".format(y), labelX, i * yStep + yHeight - paddingLeft, textPaint)
        }
    }

    /**
     * mMaxY maps to mPaddingTop and mMinY to the bottom edge; with 100 and -100, a value of 0
     * falls at mPaddingTop + drawHeight / 2.
     */
    fun valueToY(value: Double): Float =
        mPaddingTop + ((mMaxY - value) / (mMaxY - mMinY)).toFloat() * drawHeight

    /**
     * The denominator is a day rounded down to a multiple of xAxisCount - 1, exactly a day for 25;
     * an entry twelve hours after startTime lands half way across drawWidth.
     */
    private fun timeToX(time: Long): Float =
        HORIZONTAL_PADDING + drawWidth * (time - startTime) / (oneDay / (xAxisCount - 1) * (xAxisCount - 1))

    /** Fills between the zero line and each run of entries: above zero in one colour, below in another. */
    fun drawWattColors(canvas: Canvas) {
        val zeroY = valueToY(0.0)
        for (run in runs()) {
            val path = Path().apply {
                moveTo(timeToX(run.first().time), zeroY)
                run.forEach { lineTo(timeToX(it.time), valueToY(it.value)) }
                lineTo(timeToX(run.last().time), zeroY)
                close()
            }
            canvas.save()
            // Each run's shape is drawn twice, clipped above the zero line in the plus colour and
            // below it in the minus colour.
            canvas.clipRect(0f, 0f, width.toFloat(), zeroY)
            canvas.drawPath(path, plusPaint)
            canvas.restore()
            canvas.save()
            canvas.clipRect(0f, zeroY, width.toFloat(), height.toFloat())
            canvas.drawPath(path, minusPaint)
            canvas.restore()
        }
    }

    /** The entries split where two points lie more than [maxTimeBetweenPoints] apart. */
    private fun runs(): List<List<ChartEntry>> {
        val runs = mutableListOf<MutableList<ChartEntry>>()
        entries.forEachIndexed { i, entry ->
            if (i == 0 || entry.time - entries[i - 1].time > maxTimeBetweenPoints) runs.add(mutableListOf())
            runs.last().add(entry)
        }
        return runs
    }

    override fun onDraw(canvas: Canvas) {
        drawWidth = width - 2 * HORIZONTAL_PADDING
        drawHeight = height - mPaddingTop - mPaddingBottom
        // Falls back when there are no entries or the computed top is not above zero, so mMaxY is
        // always positive.
        mMaxY = if (entries.isEmpty()) maxYFallback else computeYAxisMax(entries).takeIf { it > 0 } ?: maxYFallback
        // A negative fallback mirrors the bottom, which puts zero in the middle.
        mMinY = if (minYFallback < 0) -mMaxY else minYFallback
        val lastTime = startTime + oneDay
        xAxisCoordinates.clear()
        // Only entries within a day of startTime are recorded, keyed to the second.
        entries.filter { it.time in startTime..lastTime }.forEach {
            xAxisCoordinates[xAxisCoordinatesFullTimeFormat.format(it.time)] = timeToX(it.time)
        }
        val step = oneDay / (xAxisCount - 1)
        val bottom = mPaddingTop + drawHeight
        for (i in 0 until xAxisCount) {
            val time = startTime + i * step
            if (!isHourMarker(time)) continue
            val x = timeToX(time)
            if (isGridTick(time)) canvas.drawLine(x, mPaddingTop, x, bottom, gridPaint)
            if (isLabelTick(time)) canvas.drawText(xAxisTimeFormat.format(time), x, bottom + textPaint.textSize * 1.5f, textPaint)
        }
        drawYAxisLabels(canvas, mPaddingTop + textPaint.textSize / 3, 0f, HORIZONTAL_PADDING / 2, drawHeight / (yAxisCount - 1))
        drawOverlays(canvas)
        // The line is drawn last, over the overlays; a run of one entry only moves the pen and
        // leaves nothing visible.
        for (run in runs()) {
            canvas.drawPath(Path().apply {
                moveTo(timeToX(run.first().time), valueToY(run.first().value))
                run.drop(1).forEach { lineTo(timeToX(it.time), valueToY(it.value)) }
            }, linePaint)
        }
    }

    companion object {
        val HORIZONTAL_PADDING = dpToPx(32f)
        val TOP_PADDING_1 = dpToPx(24f)
        val BOTTOM_PADDING2 = dpToPx(24f)
    }
}
