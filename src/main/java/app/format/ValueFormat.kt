package app.format

import java.util.Locale

/** A chart value as shown: two decimals at most, e.g. 3.5 gives "3.5". */
fun formatValue(value: Double): String = String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')
