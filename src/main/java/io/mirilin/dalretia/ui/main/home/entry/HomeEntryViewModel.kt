package io.mirilin.dalretia.ui.main.home.entry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeEntryViewModel : ViewModel() {
    val eventRepository = EventRepository()
}

/** The events the user has not dismissed. */
class EventRepository {
    val dismissed = MutableLiveData<Set<String>>(emptySet())

    fun dismiss(event: String) {
        dismissed.value = dismissed.value!! + event
    }
}
