package io.mirilin.dalretia.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The main screen's state its tabs share: whether the coach mark (the usage hint) shows. */
class MainActivityViewModel : ViewModel() {
    enum class CoachViewState { HIDE, SHOW }

    val coachViewState = MutableLiveData(CoachViewState.SHOW)
}
