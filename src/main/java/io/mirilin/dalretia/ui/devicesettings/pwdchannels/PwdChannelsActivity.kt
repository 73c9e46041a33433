package io.mirilin.dalretia.ui.devicesettings.pwdchannels

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelListFragment
import listeners.ActionClickListener

/** A PWD board's channels, opened from its detail with the deviceId and timestamp; its back button leaves it. */
class PwdChannelsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<View>(R.id.page_back).setOnClickListener(ActionClickListener(this, 3))
        if (savedInstanceState == null) {
            val screen = PwdChannelListFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.page_container, screen).commit()
        }
    }
}
