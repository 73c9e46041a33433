package io.mirilin.dalretia.architecture.ui.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button drawn with round ends. */
class RoundButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
