/*
 * Decides both of the splash's outcomes once, when the view model is made: the Play update status
 * and the activity to open next.
 */
package io.mirilin.dalretia.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.signin.SignInActivity
import playupdate.PlayAppUpdate
import resource.Event

class SplashViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The status is read once and wrapped in an Event. Because the value is set at construction,
     * each observer gets it on attaching.
     */
    val updateStatus: LiveData<Event<AppUpdateStatus>> = MutableLiveData(Event(PlayAppUpdate.status))

    // A user with stored credentials goes on to the main screen, any other to sign-in.
    val destination: LiveData<Any> = MutableLiveData<Any>(
        if (CredentialRepository.load(app) != null) MainActivity::class.java else SignInActivity::class.java
    )
}
