package analytics

import android.os.Bundle

/** Where crash-report events go for analytics. */
interface EventSink {
    fun logToAnalytics(bundle: Bundle?)
}
