package io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R

/** The screen of the RATOC/Smalia sign-in callback (the redirect link opens it): its graph goes on to the Smalia devices; its toolbar's navigation icon goes back. */
class LogInCallbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_callback)
        findViewById<Toolbar>(R.id.login_callback_toolbar).setNavigationOnClickListener(ClickDispatcher(this, 15))
    }
}
