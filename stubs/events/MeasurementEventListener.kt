// Stand-in for Google Analytics' measurement SDK (an outside service): a listener of logged events.
package events

import android.os.Bundle

interface MeasurementEventListener {
    fun onEvent(origin: String?, name: String?, params: Bundle?, timestampMillis: Long)
}
