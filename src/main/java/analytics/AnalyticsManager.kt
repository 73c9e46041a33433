package analytics

import android.util.Log

/** The app's analytics events: an event name under a category. */
object AnalyticsManager {
    @JvmStatic
    fun logEvent(name: String, category: String) {
        Log.i("Analytics", "$category: $name")
    }
}
