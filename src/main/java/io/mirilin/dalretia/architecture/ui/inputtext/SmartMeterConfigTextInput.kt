package io.mirilin.dalretia.architecture.ui.inputtext

import android.content.Context
import android.util.AttributeSet

/** The text field of a smart meter's B-route ID; [inputString] is the ID without spaces. */
class SmartMeterConfigTextInput(context: Context, attrs: AttributeSet? = null) : TextInput(context, attrs) {
    val inputString: String
        get() = text.toString().filterNot { it.isWhitespace() }
}
