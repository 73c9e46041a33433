package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery

/** Controls and states of an ECHONET storage battery. */
class NDStgBatteryControls {
    enum class WorkingOperationStatus { CHARGING, RAPID_CHARGING, AUTO, DISCHARGING, OTHER }
}
