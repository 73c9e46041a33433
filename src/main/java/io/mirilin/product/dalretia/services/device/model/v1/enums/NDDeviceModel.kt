package io.mirilin.product.dalretia.services.device.model.v1.enums

/** A device's model; raw is its name in the cloud's API. */
enum class NDDeviceModel(val raw: String) {
    CUBE("cube"), MOTION("motion"), THERMO("thermo"), BEEP("beep"), ATTO("atto"),
}
