/*
 * Builds a vertical column with one text row per resource entry, and only entries of type 4 get a
 * click listener.
 */
package scan

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.device.model.ResourceEntry
import app.ui.click.ActionClickListener

/** The help rows of a device-scan screen; a link row (type 4) opens its page. */
class ScanDeviceHost(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun setEntries(entries: List<ResourceEntry>) {
        // Clearing first makes each call show exactly the given entries instead of appending to
        // earlier ones.
        removeAllViews()
        entries.forEach { entry ->
            addView(TextView(context).apply {
                setText(entry.textRes)
                if (entry.type == 4) setOnClickListener(ActionClickListener(-1, this@ScanDeviceHost, entry))
            })
        }
    }
}
