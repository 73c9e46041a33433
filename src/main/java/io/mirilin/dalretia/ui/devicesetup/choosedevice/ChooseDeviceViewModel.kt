package io.mirilin.dalretia.ui.devicesetup.choosedevice

import androidx.lifecycle.ViewModel
import app.device.model.DefaultNamedDevice

/** The scanned device the user picked, and the one chosen for setup. */
class ChooseDeviceViewModel : ViewModel() {
    var scanResult: Any? = null
    var selectedDevice: DefaultNamedDevice? = null
}
