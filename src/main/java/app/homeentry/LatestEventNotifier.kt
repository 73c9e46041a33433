/*
 * Shows the newest event on the home tab by storing it on the fragment, putting its message in the
 * banner text and showing the overlay only when there is an event.
 */
package app.homeentry

import android.view.View
import android.widget.TextView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.dalretia.ui.main.home.entry.HomeEntryFragment

/** The home tab's banner of the newest event; no event hides it. */
object LatestEventNotifier {
    @JvmStatic
    fun show(fragment: HomeEntryFragment, event: LatestEvent?) {
        fragment.shownEvent = event
        fragment.requireView().findViewById<TextView>(R.id.home_latest_event).text = event?.event?.message
        fragment.overlay?.apply {
            // Alpha is reset to 1 on every call, whatever value it had before.
            alpha = 1f
            visibility = if (event == null) View.GONE else View.VISIBLE
        }
    }
}
