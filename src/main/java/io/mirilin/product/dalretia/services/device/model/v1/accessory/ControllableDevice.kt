package io.mirilin.product.dalretia.services.device.model.v1.accessory

/** A device that the app can control; isSetting is true while a control is being applied. */
interface ControllableDevice {
    val isSetting: Boolean?
}
