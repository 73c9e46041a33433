package io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher

/** The screen of the RATOC/Smalia sign-in callback; its toolbar's navigation icon goes back. */
class LogInCallbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Toolbar(this).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ClickDispatcher(this@LogInCallbackActivity, 15))
        })
    }
}
