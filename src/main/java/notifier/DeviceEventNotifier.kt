/*
 * Observes the shared device event stream and passes each event to ViewActionHandler kind 22;
 * start keeps at most one notifier per process.
 */
package notifier

import android.content.Context
import androidx.lifecycle.LiveData
import app.ui.dispatch.ViewActionHandler
import deviceevent.DeviceEvent
import deviceevent.DeviceEvents
import resource.Event

// Turns each device event into a notification, for as long as the app runs.
class DeviceEventNotifier(val context: Context, events: LiveData<Event<DeviceEvent>>) {
    val notificationHelper = NotificationHelper(context)

    init {
        val onEvent = ViewActionHandler(this, 22)
        // observeForever has no lifecycle owner, so the observer is never removed; it must run on
        // the main thread.
        events.observeForever { onEvent(it) }
    }

    companion object {
        private var instance: DeviceEventNotifier? = null

        fun start(context: Context) {
            // Later calls are ignored, even with another context.
            if (instance == null) instance = DeviceEventNotifier(context, DeviceEvents.events)
        }
    }
}
