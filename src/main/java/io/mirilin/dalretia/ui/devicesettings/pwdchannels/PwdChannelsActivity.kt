package io.mirilin.dalretia.ui.devicesettings.pwdchannels

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import listeners.ActionClickListener

/** A PWD board's channels, opened from its detail with the deviceId and timestamp; its back button leaves it. */
class PwdChannelsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<View>(R.id.page_back).setOnClickListener(ActionClickListener(this, 3))
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.pwd_channels_graph, intent.extras)
            supportFragmentManager.beginTransaction().add(R.id.page_container, host).setPrimaryNavigationFragment(host).commit()
        }
    }
}
