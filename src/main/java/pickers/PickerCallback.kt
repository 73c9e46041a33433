package pickers

import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale

/** Type 1: the unit sheet's pick (scale ordinal, sign) becomes the thermo's scale and its row's text. */
class PickerCallback(val fragment: ThermoSettingsFragment, val type: Int) : (Int, String) -> Unit {
    override fun invoke(index: Int, sign: String) {
        fragment.settingsViewModel().temperatureScale = TemperatureScale.values()[index]
        fragment.unitRow.text = sign
    }
}
