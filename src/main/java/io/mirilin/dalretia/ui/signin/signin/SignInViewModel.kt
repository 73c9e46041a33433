/*
 * Holds the sign-in screen's input, the account built from stored credentials, the read
 * preferences, the e-mail rules and the SDK handle, all created once with the view model.
 */
package io.mirilin.dalretia.ui.signin.signin

import account.StoredAccount
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.dalretia.holder.DalretiaAccess
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.preference.Preference
import io.mirilin.product.dalretia.NDDalretiaConfig
import validation.TextValidator
import validation.errorOf

class SignInViewModel(app: Application) : AndroidViewModel(app) {
    var email: String? = null
    var password: String? = null
    var storedAccount = StoredAccount(CredentialRepository.load(app), 0)
    val settingConfig = Preference.read(app)

    // The rules a typed e-mail address must meet.
    @Suppress("UNCHECKED_CAST")
    val validators by lazy(SwitchSupplier(getApplication(), 19) as () -> List<TextValidator>)

    /**
     * A null e-mail is checked as "".
     */
    val isEmailValid get() = validators.errorOf(email.orEmpty()) == null
    /**
     * Only null or "" fail, so a password of spaces, say "   ", passes.
     */
    val isPasswordValid get() = !password.isNullOrEmpty()

    // The cloud that LoginRequest signs in to.
    val cloud = DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url)))
}
