package io.mirilin.dalretia.architecture.ui.inputtext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The app's text field. */
class TextInput(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
