package analytics

import android.util.Log

/** The app's event log. */
object AnalyticsManager {
    fun logEvent(name: String, category: String) {
        Log.i("Analytics", "$category: $name")
    }
}
