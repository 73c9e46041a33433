package io.mirilin.dalretia.ui.signin.signin

import account.StoredAccount
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.dalretia.holder.DalretiaAccess
import app.ui.dispatch.ViewActionHandler
import app.ui.lambda.SwitchSupplier
import validation.TextValidator
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.preference.Preference
import io.mirilin.product.dalretia.NDDalretiaConfig
import resource.Resource
import kotlin.concurrent.thread

class SignInViewModel(app: Application) : AndroidViewModel(app) {
    var email: String? = null
    var password: String? = null
    var storedAccount = StoredAccount(CredentialRepository.load(app), 0)
    val settingConfig = Preference.read(app)

    // The rules a typed e-mail address must meet.
    @Suppress("UNCHECKED_CAST")
    val validators by lazy(SwitchSupplier(getApplication(), 19) as () -> List<TextValidator>)

    // The sign-in request's state; on success the credentials are remembered.
    val signInResult = MutableLiveData<Resource<Any?>>()
    val signInState: LiveData<Any?> = ViewActionHandler(this, 13).let { remember ->
        Transformations.map(signInResult) { remember(it) }
    }

    // Sends the typed e-mail and password to the cloud; its answer code lands in signInResult.
    fun signIn() {
        val email = email ?: return
        val password = password ?: return
        signInResult.value = Resource(Status.LOADING)
        val cloud = DalretiaAccess().getOrCreate(NDDalretiaConfig(getApplication<Application>().getString(R.string.dalretia_cloud_url)))
        thread {
            val code = runCatching { cloud.handler.accountService.signIn(email, password) }.getOrDefault(900)
            signInResult.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, code = code))
        }
    }
}
