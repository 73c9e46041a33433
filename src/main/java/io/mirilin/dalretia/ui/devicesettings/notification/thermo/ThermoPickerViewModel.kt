package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import androidx.lifecycle.ViewModel

/** The temperature picker's state: the row picked, counted from minTemperature up to maxTemperature. */
class ThermoPickerViewModel : ViewModel() {
    var minTemperature = 0
    var maxTemperature = 0
    var selectedIndex = 0
}
