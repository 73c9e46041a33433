package app.calendar

import java.util.Calendar

/** Sets the calendar to the start of the day that holds time (today when time is null). */
fun applyTime(calendar: Calendar, time: Long?) {
    time?.let { calendar.timeInMillis = it }
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
}
