package io.mirilin.dalretia.ui.signin.signin

import account.StoredAccount
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.preference.Preference
import io.mirilin.product.dalretia.NDDalretiaConfig

class SignInViewModel(app: Application) : AndroidViewModel(app) {
    var email: String? = null
    var password: String? = null
    var storedAccount = StoredAccount(CredentialRepository.load(app), 0)
    val settingConfig = Preference.read(app)

    val isEmailValid get() = email?.matches(Regex(".+@.+")) == true
    val isPasswordValid get() = !password.isNullOrEmpty()

    // The cloud that LoginRequest signs in to.
    val cloud = DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url)))
}
