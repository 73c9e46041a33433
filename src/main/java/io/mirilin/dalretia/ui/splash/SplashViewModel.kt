package io.mirilin.dalretia.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {
    val destination: LiveData<Any> = MutableLiveData()
}
