/*
 * A vertical LinearLayout that builds its headline and subtitle TextViews in code, headline on
 * top.
 */
package io.mirilin.dalretia.architecture.ui.header

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A setup step's heading: a headline over a subtitle. */
class SetupHeader(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val headline = TextView(context)
    private val subtitle = TextView(context)

    init {
        orientation = VERTICAL
        addView(headline)
        addView(subtitle)
    }

    /**
     * Passing null clears the text.
     */
    fun setHeadline(text: String?) { headline.text = text }
    fun setSubtitle(text: String?) { subtitle.text = text }
}
