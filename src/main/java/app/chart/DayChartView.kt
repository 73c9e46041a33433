package app.chart

import app.calendar.applyTime

import display.dpToPx as dp
import display.spToPx as sp
import io.mirilin.dalretia.R

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import android.text.format.DateUtils
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.math.abs
import kotlin.math.absoluteValue

class DayChartView (context: Context): ChartView(context) {

    override val maxYFallback = 250.0
    override val minYFallback = -250.0
    override val mPaddingTop = TOP_PADDING_1
    override val mPaddingBottom = BOTTOM_PADDING2
    override var maxTimeBetweenPoints = DateUtils.MINUTE_IN_MILLIS * 15
    /**
     * One x slot per second of the day, plus one for the closing edge.
     */
    override var xAxisCount = (oneDay/1000).toInt() + 1
    override var yIndicatorDigits = 0
    override var xAxisTimeFormat = SimpleDateFormat("HH")

    private val hourMarkers = mutableListOf<Long>()
    private val labelInterval: Int = oneHour * 2 // every second hour

    var notificationAlertValue: Int? = null

    private val extremePoints = ExtremePoints().apply {
        minEntry = null
        maxEntry = null
    }

    private val linePaint = Paint().apply {
        color = ResourcesCompat.getColor(resources, R.color.purpleC, null)
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND    // set the join to round
        strokeCap = Paint.Cap.ROUND      // set the paint cap to round too
        strokeWidth = dp(1.5f)  // set the stroke width
    }

    var maxLabelTitle: String = context.getString(R.string.max_title)

    var minLabelTitle: String = context.getString(R.string.min_title)

    override fun drawOverlays(canvas: Canvas) {
        drawWattColors(canvas)

        var hitPoint = Path()
        // draw level for notification alertValue
        notificationAlertValue?.let {
            // The line is skipped when the alert is above the top of the axis. There is no check
            // against mMinY.
            if (it.toDouble() <= mMaxY) {
                val y = valueToY(it.toDouble())

                hitPoint.moveTo(HORIZONTAL_PADDING, y)
                hitPoint.lineTo(HORIZONTAL_PADDING + drawWidth, y)
                canvas.drawPath(hitPoint, linePaint)
            }
        }

        // Draw max and min labels
        extremePoints.maxEntry?.let { drawExtremeLabel(canvas, it, maxLabelTitle) }
        extremePoints.minEntry?.let { drawExtremeLabel(canvas, it, minLabelTitle) }

    }
    override fun drawYAxisLabels(canvas: Canvas, yHeight: Float, paddingLeft: Float, labelX: Float, yStep: Float) {
        for (i in 0 until (yAxisCount)) {
            // Row 0 is mMaxY and the last row is mMinY. yAxisCount must be above 1 or this divides
            // by zero.
            val y = mMaxY - (mMaxY - mMinY) / (yAxisCount - 1) * i
            canvas.drawText(y.toInt().toString(), labelX, i * yStep + yHeight - paddingLeft, textPaint)

        }

    }

    /**
     * Example: extremes of 130 and -90 give absMax 130, rawMax 260, step 65, rounded up to 100, so
     * 200 is returned. The result is always a multiple of 200, and 0 when all inputs are 0.
     * Entries are compared by their truncated Int value. A list with no positive (or no negative)
     * value has no maxEntry (or minEntry).
     */
    override fun computeYAxisMax(entries: List<ChartEntry>): Double {
        // Find max/min entries directly while iterating
        extremePoints.maxEntry = entries.maxByOrNull { it.value.toInt() }
            ?.takeIf { it.value > 0 }
        extremePoints.minEntry = entries.minByOrNull { it.value.toInt() }
            ?.takeIf { it.value < 0 }

        // Compute chart height using max absolute value and notification alert
        val absMax = maxOf(extremePoints.maxEntry?.value?.toInt() ?: 0,
            maxOf(abs(extremePoints.minEntry?.value?.toInt() ?: 0),
            notificationAlertValue ?: 0)
        )
        val rawMax = abs(absMax) * 2
        val step = (rawMax / 4)
        val remainder = step.mod(100)
        val roundedStep = step + (if (remainder != 0) 100 - remainder else 0)
        return (roundedStep * 2).toDouble()
    }
    /**
     * Always consuming touches keeps the parent from receiving them. No touch interaction reaches
     * super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    override fun setEntries(entries: List<ChartEntry>) {
        super.setEntries(entries)
        // Set chart start time and create hour markers
        Calendar.getInstance().apply {
            applyTime(this, entries.firstOrNull()?.time)
            startTime = timeInMillis
        }
        // 0..24 gives 25 markers, so both ends of the day are included. An earlier day's markers
        // are cleared first.
        hourMarkers.clear()
        for (i in 0..24) {
            hourMarkers.add(startTime + i * oneHour)
        }
    }

    override fun isHourMarker(time: Long): Boolean = time in hourMarkers
    /**
     * Every second hour counted from startTime gets a label. Grid ticks use the same rule.
     */
    override fun isLabelTick(time: Long): Boolean = time in hourMarkers && ((time - startTime) % labelInterval == 0L)
    override fun isGridTick(time: Long): Boolean = time in hourMarkers && ((time - startTime) % labelInterval == 0L)

    /**
     * This throws ClassCastException if R.drawable.cm is not a nine-patch. It is drawn once at
     * intrinsic size, and drawBitmap then scales that bitmap as a whole.
     */
    private fun loadNinePatchBitmap(): Bitmap {
        // Load the NinePatchDrawable from drawable folder
        val drawable = ContextCompat.getDrawable(context, R.drawable.cm)
        val ninePatchDrawable = drawable as NinePatchDrawable
        val bitmap = Bitmap.createBitmap(
            ninePatchDrawable.intrinsicWidth,
            ninePatchDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        ninePatchDrawable.setBounds(0, 0, canvas.width, canvas.height)
        ninePatchDrawable.draw(canvas)
        return bitmap
    }

    private fun drawExtremeLabel(canvas: Canvas, point: ChartEntry, label: String){
        val textBounds = Rect()
        val extremePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = whiteColor
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            typeface = Typeface.DEFAULT_BOLD
            strokeJoin = Paint.Join.ROUND    // set the join to round
            strokeCap = Paint.Cap.ROUND      // set the paint cap to round too
            textSize = sp(10f) // set the text size
        }
        val value: Float
        val yPos: Float
        val title = label + "${point.value.toInt().absoluteValue}W"
        val padding = dp(4f).toInt()
        extremePaint.getTextBounds(title, 0, title.length, textBounds)
        // X is looked up by the point's formatted time. A point with no matching axis coordinate
        // gets no label.
        xAxisCoordinates[xAxisCoordinatesFullTimeFormat.format(point.time)]?.let { x ->
            value = x
            // A positive extreme sits 2dp above its point, and any other sits 2dp below.
            yPos = if (point.value > 0) valueToY(point.value) - dp(2f) else valueToY(point.value) + dp(2f)

            var boxWidth = textBounds.width() + dp(27f).toInt()
            var boxHeight = textBounds.height() + dp(12f).toInt()
            // A null drawable, or one with zero intrinsic size, ends up here. It is logged and
            // that label is skipped.
            try {
                // Check if the right edge of the box exceeds canvas width
                if (value.toInt() + padding + boxWidth < canvas.width) {


                    // Draw NinePatch background
                    val ninePatchBitmap = loadNinePatchBitmap()
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    val destRect = Rect(
                        value.toInt() + padding,
                        yPos.toInt() - boxHeight / 2,
                        value.toInt() + boxWidth + padding,
                        yPos.toInt() + boxHeight / 2
                    )

                    canvas.drawBitmap(
                        ninePatchBitmap,
                        Rect(0, 0, ninePatchBitmap.width, ninePatchBitmap.height),
                        destRect,
                        paint
                    )


                    // Text starts 17dp into the box, past the left part of the background image.
                    val textX = value + dp(17f) + padding
                    val textY = yPos + textBounds.height() / 2
                    canvas.drawText(title, textX, textY, extremePaint)
                } else {
                    // The box would exceed the canvas width, so draw it left of the point
                    // Load the image from drawable
                    val drawable = ContextCompat.getDrawable(context, R.drawable.gradient_triangle)
                    // Check if drawable is null before converting it to a bitmap
                    val bitmap = drawable?.let {
                        // Convert drawable to a bitmap
                        val bitmap = Bitmap.createBitmap(
                            it.intrinsicWidth,
                            it.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        it.setBounds(0, 0, canvas.width, canvas.height)
                        it.draw(canvas)
                        bitmap
                    } ?: throw IllegalArgumentException("Required value was null.")

                    val imageRect = Rect(
                        value.toInt() - boxWidth - padding,
                        yPos.toInt() - boxHeight / 2,
                        value.toInt() - padding,
                        yPos.toInt() + boxHeight / 2
                    )
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

                    canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), imageRect, paint)

                    val textX = value - textBounds.width() - dp(17f) - padding
                    // Calculate text position
                    val textY = yPos + textBounds.height() / 2
                     canvas.drawText(title, textX, textY, extremePaint)
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }
}
