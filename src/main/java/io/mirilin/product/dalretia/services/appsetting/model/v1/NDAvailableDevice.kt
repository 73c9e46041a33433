package io.mirilin.product.dalretia.services.appsetting.model.v1

/** A device type that the app settings allow to be added. */
enum class NDAvailableDevice {
    CUBE,
    THERMO
}
