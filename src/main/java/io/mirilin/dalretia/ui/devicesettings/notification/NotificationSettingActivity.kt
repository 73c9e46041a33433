/*
 * Builds the notification screen in code, with a Toolbar above a FrameLayout. On a fresh start it
 * adds one settings fragment, chosen by the "model" extra. That fragment gets the activity's
 * extras as its arguments, which is where it reads the device's "uuid". The toolbar's navigation
 * clicks go to a ClickDispatcher with code 22.
 */
package io.mirilin.dalretia.ui.devicesettings.notification

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.notification.motion.MotionNtSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.SmartMeterNtSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.ThermoNtSettingFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A device's notification settings, by its "model" extra (a thermo's or smart meter's thresholds, else the motion rule); its toolbar's navigation icon goes back. */
class NotificationSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(this@NotificationSettingActivity).apply {
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                setNavigationOnClickListener(ClickDispatcher(this@NotificationSettingActivity, 22))
            })
            // The transaction below adds into this container by its id, so the id has to be set.
            addView(FrameLayout(this@NotificationSettingActivity).apply { id = R.id.notification_setting_container })
        })
        // Skipped after recreation, since the fragment manager restores the fragment already
        // added; commitNow makes the fragment present before onCreate returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.notification_setting_container, when (intent.getSerializableExtra("model")) {
                NDDeviceModel.THERMO -> ThermoNtSettingFragment()
                NDDeviceModel.SMART_METER -> SmartMeterNtSettingFragment()
                else -> MotionNtSettingFragment()
            }.apply { arguments = intent.extras }).commitNow()
    }
}
