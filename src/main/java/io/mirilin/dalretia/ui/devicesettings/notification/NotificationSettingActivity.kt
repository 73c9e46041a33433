package io.mirilin.dalretia.ui.devicesettings.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher

/** The screen of a device's notification settings; its toolbar's navigation icon goes back. */
class NotificationSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Toolbar(this).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ClickDispatcher(this@NotificationSettingActivity, 22))
        })
    }
}
