package io.mirilin.dalretia.architecture.ui.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The app's main action button. */
class FilledButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
