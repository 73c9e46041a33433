package io.mirilin.product.dalretia.services.device.model.v1.enums

/** What a device's history measures. */
enum class NDDeviceScope { TEMPERATURE, POWER, MOTION, BATTERY }
