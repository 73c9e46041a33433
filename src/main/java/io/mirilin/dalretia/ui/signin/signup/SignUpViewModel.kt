package io.mirilin.dalretia.ui.signin.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import resource.Resource

// What the sign-up screens have been given so far.
class SignUpViewModel : ViewModel() {
    var email: String? = null
    var password: String? = null
    // The account-creation request's state.
    val signUpResult = MutableLiveData<Resource<Any?>>()
}
