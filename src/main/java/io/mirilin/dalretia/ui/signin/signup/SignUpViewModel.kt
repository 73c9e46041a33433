package io.mirilin.dalretia.ui.signin.signup

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import resource.Resource

// What the sign-up screens have been given so far.
class SignUpViewModel : ViewModel() {
    var email: String? = null
        set(value) {
            field = value
            emailValid.value = value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches()
        }
    val emailValid = MutableLiveData(false)
    var password: String? = null
    // The account-creation request's state.
    val signUpResult = MutableLiveData<Resource<Any?>>()
}
