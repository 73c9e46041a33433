package io.mirilin.dalretia.ui.main.device.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment.AirConListFragment
import io.mirilin.dalretia.ui.devicesettings.general.GatewaySettingsFragment
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A device's option settings, opened from the device entry with the device's uuid and model. */
class OptionsSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val screen = when (intent.getSerializableExtra("model")) {
            NDDeviceModel.CUBE, NDDeviceModel.EDGE -> GatewaySettingsFragment()
            NDDeviceModel.BEEP -> AirConListFragment()
            NDDeviceModel.CAM -> CamLinkDeviceFragment()
            else -> return
        }
        screen.arguments = intent.extras
        supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commit()
    }
}
