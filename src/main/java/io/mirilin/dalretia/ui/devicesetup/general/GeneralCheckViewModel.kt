package io.mirilin.dalretia.ui.devicesetup.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import setupguide.BottomSheetConfig

/** A setup check sheet's state: what it shows, and the event its button sends. */
class GeneralCheckViewModel : ViewModel() {
    var bottomSheetConfig: BottomSheetConfig? = null
    val checkEvent = MutableLiveData<Unit>()

    fun check() {
        checkEvent.value = Unit
    }
}
