package dates

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates and times for display; times are epoch milliseconds. */
object DateFormatter {
    @JvmStatic
    fun format(time: Long, pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(Date(time))

    /** The date and time in the user's format. */
    @JvmStatic
    fun format(context: Context, time: Long): String =
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
}
