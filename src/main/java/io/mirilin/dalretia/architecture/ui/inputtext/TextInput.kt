package io.mirilin.dalretia.architecture.ui.inputtext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/** A form field around one EditText. */
open class TextInput(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val editText = EditText(context).also { addView(it) }

    fun getEditText_2(): EditText = editText
}
