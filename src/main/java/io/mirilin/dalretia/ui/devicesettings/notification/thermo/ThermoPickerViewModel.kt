package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import androidx.lifecycle.ViewModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale

/** The state of a thermo sheet: the row it opens on, the ranges it offers, and what a pick (value, label) does. */
class ThermoPickerViewModel : ViewModel() {
    var selectedIndex = 0
    var minTemperature = 0
    var maxTemperature = 40
    var minHumidity = 0
    var maxHumidity = 100
    var scale = TemperatureScale.CELSIUS
    var onPicked: ((Int, String) -> Unit)? = null
}
