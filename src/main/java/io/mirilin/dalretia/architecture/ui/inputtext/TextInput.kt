package io.mirilin.dalretia.architecture.ui.inputtext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/** The app's text field. */
open class TextInput(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    fun getEditText_2(): EditText = this
}
