package io.mirilin.dalretia.ui.devicesetup.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The app attributes offered during setup. */
class AppAttrViewModel : ViewModel() {
    val attributes = MutableLiveData<List<Any>>()
}
