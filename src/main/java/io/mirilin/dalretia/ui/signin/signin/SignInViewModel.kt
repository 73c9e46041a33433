package io.mirilin.dalretia.ui.signin.signin

import account.StoredAccount
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.preference.Preference
import resource.Resource

class SignInViewModel(app: Application) : AndroidViewModel(app) {
    var email: String? = null
    var password: String? = null
    var storedAccount = StoredAccount(CredentialRepository.load(app), 0)
    val settingConfig = Preference.read(app)

    // The sign-in request's state; on success the credentials are remembered.
    val signInResult = MutableLiveData<Resource<Any?>>()
    val signInState: LiveData<Any?> = ViewActionHandler(this, 13).let { remember ->
        Transformations.map(signInResult) { remember(it) }
    }
}
