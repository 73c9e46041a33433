package pickers

import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale

/** Type 1: the unit sheet's pick (scale ordinal, sign) becomes the thermo's scale and its row's text, and is sent as its config. */
class PickerCallback(val fragment: ThermoSettingsFragment, val type: Int) : (Int, String) -> Unit {
    override fun invoke(index: Int, sign: String) {
        fragment.settingsViewModel().temperatureScale = TemperatureScale.values()[index]
        fragment.unitRow.text = sign
        fragment.viewModel.send(fragment.arguments?.getString("uuid").orEmpty(), mapOf("temperatureScale" to TemperatureScale.values()[index].name))
    }
}
