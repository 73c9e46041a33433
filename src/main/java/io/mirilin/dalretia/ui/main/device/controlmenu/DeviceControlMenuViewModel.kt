package io.mirilin.dalretia.ui.main.device.controlmenu

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the device control menus: holds the device the menu controls and runs its work in the
 * view model's scope. [setDeviceInfo] stores the device, then lets the menu load it.
 */
abstract class DeviceControlMenuViewModel<Info, Config>(application: Application) :
    AndroidViewModel(application), CoroutineScope {

    override val coroutineContext get() = viewModelScope.coroutineContext

    private var info: Info? = null

    /** Told of each control's result. */
    var responseCallback: ((Any?) -> Unit)? = null

    /** The device picture in the menu's header. */
    abstract val imageResId: Int

    fun deviceInfo(): Info = info!!

    fun setDeviceInfo(info: Info) {
        this.info = info
        initWithDeviceInfo(info)
    }

    abstract fun initWithDeviceInfo(info: Info)
}
