/*
 * A vertical item that stacks a title, a subtitle, a horizontal progress bar and a primary value,
 * with a secondary value hidden at first. The setters write text straight into these children, and
 * the last primary value is kept in value.
 */
package io.mirilin.dalretia.ui.main.home.entry.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.format.formatValue

/** One day of a power report: its day, its values, and a bar of its share of the largest day. */
class PowerReportPercentageItem(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val titleText = TextView(context)
    val subtitleText = TextView(context)
    val primaryText = TextView(context)
    val secondaryText = TextView(context)
    val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * 0.0 until setPrimaryValue is called; setSecondaryValue does not change it.
     */
    var value = 0.0

    init {
        orientation = VERTICAL
        secondaryText.visibility = View.GONE
        // The order here is the stacking order: the bar sits between the subtitle and the values.
        listOf(titleText, subtitleText, bar, primaryText, secondaryText).forEach(::addView)
    }

    fun setTitle(title: String) { titleText.text = title }

    fun setSubtitle(subtitle: String) { subtitleText.text = subtitle }

    fun setPrimaryValue(value: Double) {
        this.value = value
        primaryText.text = formatValue(value)
    }

    /**
     * This only sets the text; the value stays hidden until setShowSecondary(true) is called.
     */
    fun setSecondaryValue(value: Double) { secondaryText.text = formatValue(value) }

    fun setShowSecondary(show: Boolean) { secondaryText.visibility = if (show) View.VISIBLE else View.GONE }
}
