package io.mirilin.dalretia.ui.main.device.entry.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import listeners.ActionClickListener

/**
 * An air conditioner's set temperature as a ring: the arc grows from 16 to 32 degrees, drawn in
 * the gradient's colours, with the value in its middle; no reading (-1) draws no arc. The power
 * button beside it reports taps while the ring is enabled.
 */
class AirConRing(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    inner class Gradient {
        var indicator = 0
        var colors = intArrayOf()

        /** Colour resources: the indicator and the arc's start and end. */
        fun applyGradient(indicatorRes: Int, colorRes: IntArray) {
            indicator = ContextCompat.getColor(context, indicatorRes)
            colors = colorRes.map { ContextCompat.getColor(context, it) }.toIntArray()
            invalidate()
        }
    }

    val gradient = Gradient()
    var temperature = -1f
        private set
    private var onPowerClick: (AirConRing, Boolean) -> Unit = { _, _ -> }
    private var onValueChanged: (AirConRing, Float) -> Unit = { _, _ -> }
    /** Runs when the ring itself is tapped. */
    var onRingClick: ((AirConRing) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 8f; textAlign = Paint.Align.CENTER; textSize = 32f }

    init {
        setOnClickListener(ActionClickListener(this, 17))
    }

    fun setPowerBtn(button: ImageView) = button.setOnClickListener { if (isEnabled) onPowerClick(this, true) }

    fun setOnPowerClick(action: (AirConRing, Boolean) -> Unit) {
        onPowerClick = action
    }

    fun setOnValueChanged(action: (AirConRing, Float) -> Unit) {
        onValueChanged = action
    }

    fun setCurrTemperature(value: Float) {
        temperature = value
        invalidate()
    }

    fun setEnable(enabled: Boolean) {
        isEnabled = enabled
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val box = RectF(8f, 8f, width - 8f, height - 8f)
        if (temperature >= 0) {
            paint.style = Paint.Style.STROKE
            paint.color = gradient.colors.lastOrNull() ?: gradient.indicator
            canvas.drawArc(box, 135f, 270f * ((temperature - 16f) / 16f).coerceIn(0f, 1f), false, paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = gradient.indicator
        canvas.drawText(if (temperature >= 0) temperature.toString() else "--", box.centerX(), box.centerY(), paint)
    }
}
