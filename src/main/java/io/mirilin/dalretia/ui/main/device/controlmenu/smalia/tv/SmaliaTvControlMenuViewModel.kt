/*
 * Sends TV remote commands for one device and publishes which of 73 button slots it reports.
 * executeControl sends a TVControl's value as a one-item string list via sendControl on the IO
 * dispatcher, then passes the result to responseCallback on Main. initWithDeviceInfo loads the
 * device's buttons and posts a Boolean list, indexed by numeric button id, through buttonStates.
 */
package io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.devices.SmaliaRepository
import io.mirilin.dalretia.ui.main.device.controlmenu.DeviceControlMenuViewModel
import io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv.data.TVControl
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smalia.SmaliaAirConDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smalia.SmaliaControlConfig


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmaliaTvControlMenuViewModel(application: Application) :
    DeviceControlMenuViewModel<SmaliaAirConDashboardInfo, SmaliaControlConfig>(application) {

    /**
     * Must be assigned before executeControl or initWithDeviceInfo runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var smaliaRepository: SmaliaRepository

    override val imageResId: Int
        get() = R.drawable.img_smalia_tv

    fun executeControl(control: TVControl) {
        val controlValue = control.value.toString()

        launch(Dispatchers.IO) {
            val result = smaliaRepository.api.sendControl(deviceInfo().deviceUuid, listOf(controlValue))
            withContext(Dispatchers.Main) {
                responseCallback?.invoke(result)
            }
        }
    }

    override fun initWithDeviceInfo(info: SmaliaAirConDashboardInfo) {
        viewModelScope.launch {
            val buttons = smaliaRepository.getButtons(deviceInfo().deviceUuid)
            val buttonStates = ArrayList<Boolean>(73).apply { repeat(73) { add(false) } }
            // Mark every button the device reports as available, by its numeric id
            buttons.filterNot { button ->
                button.ecButtonId.length > 1 && button.ecButtonId.toIntOrNull() == null
            }.forEach { button ->
                val index = button.ecButtonId.toInt()
                // Example: ids "12" and "99" set buttonStates[12] to true and skip 99, so the list
                // stays at 73 items.
                if (index in 0 until 73) {
                    buttonStates[index] = true
                }
            }
            mutableButtonStates.postValue(buttonStates)
        }
    }

    /**
     * Starts as 73 false values, so observers see no key activated until the device's buttons are
     * posted.
     */
    private val mutableButtonStates: MutableLiveData<ArrayList<Boolean>> =
        MutableLiveData<ArrayList<Boolean>>( ArrayList<Boolean>(73).apply { repeat(73) { add(false) } })
    val buttonStates: MutableLiveData<ArrayList<Boolean>> = mutableButtonStates
}
