package io.mirilin.dalretia.ui.devicesettings.location.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher

/** The screen of a device's location setting; its toolbar's navigation icon goes back. */
class DeviceLocationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Toolbar(this).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ClickDispatcher(this@DeviceLocationActivity, 10))
        })
    }
}
