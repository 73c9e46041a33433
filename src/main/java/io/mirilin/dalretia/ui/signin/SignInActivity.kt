package io.mirilin.dalretia.ui.signin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.R

// Hosts the sign-in and sign-up screens (navigation graph signinNavGraph).
class SignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signin)
    }
}
