/*
 * Stacks an oval icon over a label, centered horizontally; the label text comes from android:text
 * in the view's XML.
 */
package io.mirilin.dalretia.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.mirilin.dalretia.R

/** A round icon key with its label (android:text) below it; clicks and states go to [iconImageView]. */
class OvalTextButton(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val iconImageView = ImageView(context).apply {
        setImageResource(R.drawable.bg_smalia_tv_oval)
        isClickable = true
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // A one-entry attribute array, so index 0 is android:text; when it is absent, getText
        // gives null and the label is blank.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(iconImageView)
        addView(TextView(context).apply { text = a.getText(0) })
        // Recycled only after the label has read its text.
        a.recycle()
    }
}
