package extension

import androidx.appcompat.widget.AppCompatTextView
import app.compat.ServiceLocator

/** Lets the text shrink to fit, between the dimensions [minRes] and [maxRes]. */
fun AppCompatTextView.setAutoSizeTextRange(minRes: Int, maxRes: Int) = ServiceLocator.setAutoSizeTextRange(this, minRes, maxRes)
