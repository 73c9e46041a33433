/*
 * Builds the location screen in code: a vertical LinearLayout holds a Toolbar above a FrameLayout.
 * A NavHostFragment for device_location_graph goes into the FrameLayout, with the activity's
 * extras as its start arguments. The toolbar's navigation clicks go to a ClickDispatcher with code
 * 10.
 */
package io.mirilin.dalretia.ui.devicesettings.location.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R

/** The screen of a device's location setting (the "uuid" extra names the device): its steps under a toolbar whose navigation icon goes back. */
class DeviceLocationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(this@DeviceLocationActivity).apply {
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                setNavigationOnClickListener(ClickDispatcher(this@DeviceLocationActivity, 10))
            })
            // The id has to be set, because the transaction below adds the host fragment into the
            // container by this id.
            addView(FrameLayout(this@DeviceLocationActivity).apply { id = R.id.device_location_container })
        })
        // Only on a fresh start, because after recreation the fragment manager restores the
        // NavHostFragment and adding another would put a second one in the container. commitNow
        // adds it before onCreate returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.device_location_container, NavHostFragment.create(R.xml.device_location_graph, intent.extras)).commitNow()
    }
}
