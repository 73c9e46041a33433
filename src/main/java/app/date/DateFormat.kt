package app.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time [millis] in [pattern] for [locale]. */
fun formatDate(millis: Long, pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(Date(millis))
