package io.mirilin.dalretia.ui.signin.signup

import androidx.lifecycle.ViewModel

// What the sign-up screens have been given so far.
class SignUpViewModel : ViewModel() {
    var email: String? = null
    var password: String? = null
}
