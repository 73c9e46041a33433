/*
 * Shows a timestamp as a localized date, redrawn whenever currentTimestamp is set.
 */
package io.mirilin.dalretia.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.DateFormat
import java.util.Date

// A detail screen's date: shows the day of currentTimestamp.
class DatePickerView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * The initial value skips the setter, so the text stays empty until the first assignment.
     */
    var currentTimestamp: Long = System.currentTimeMillis()
        set(value) {
            field = value
            text = DateFormat.getDateInstance().format(Date(value))
        }
}
