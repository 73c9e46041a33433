package io.mirilin.product.dalretia.services.device.model.v1.enums

/** Device models. */
enum class NDDeviceModel { MORITEC_MEVS, THERMO }
