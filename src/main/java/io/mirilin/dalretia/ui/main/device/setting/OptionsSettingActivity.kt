/*
 * Shows a device's option settings in a single container, picking the settings screen from the
 * "model" extra and handing every screen the activity's full extras. The screen is added only on
 * first creation. A model that matches no branch leaves the container empty.
 */
package io.mirilin.dalretia.ui.main.device.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.general.GeneralSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.GatewaySettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.cam.CamSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smalia.SmaliaDeviceSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smartmeter.SmartMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.taipowermeter.TPMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import listeners.ActionClickListener
import screens.ActivityBackHandler

/** A device's option settings, opened from the device entry with the device's uuid and model. */
class OptionsSettingActivity : AppCompatActivity(), ActivityBackHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<View>(R.id.page_back).setOnClickListener(ActionClickListener(this, 25))
        // After recreation the fragment manager restores the screen it already holds, so adding
        // another would stack a duplicate.
        if (savedInstanceState != null) return
        // A missing extra gives null, which reaches the else branch, fails the isECNDevice check
        // and returns with no screen.
        val model = intent.getSerializableExtra("model") as NDDeviceModel?
        val screen = when (model) {
            // Models not listed here, gateways included, go to the else branch.
            NDDeviceModel.CUBE, NDDeviceModel.EDGE -> GatewaySettingsFragment().apply { arguments = intent.extras }
            // A Beep's options set up its air conditioner.
            NDDeviceModel.BEEP -> NavHostFragment.create(R.xml.ac_setup_graph, intent.extras)
            // A device with an on/off setting shows its settings screen.
            NDDeviceModel.CAM -> CamSettingsFragment().apply { arguments = intent.extras }
            // Each screen gets the intent's extras as its arguments, so it reads the same uuid and
            // model the activity was opened with.
            NDDeviceModel.THERMO -> ThermoSettingsFragment().apply { arguments = intent.extras }
            NDDeviceModel.SMART_METER -> SmartMeterSettingsFragment().apply { arguments = intent.extras }
            NDDeviceModel.TAIPOWER_METER -> TPMeterSettingsFragment().apply { arguments = intent.extras }
            NDDeviceModel.SMALIA_AIRCON, NDDeviceModel.SMALIA_TV, NDDeviceModel.SMALIA_LIGHTING -> SmaliaDeviceSettingsFragment().apply { arguments = intent.extras }
            else -> if (model?.isECNDevice() == true) GeneralSettingsFragment().apply { arguments = intent.extras } else return
        }
        // The transaction is committed after the content view exists, so page_container is in
        // place to receive the screen.
        supportFragmentManager.beginTransaction().add(R.id.page_container, screen).commit()
    }
}
