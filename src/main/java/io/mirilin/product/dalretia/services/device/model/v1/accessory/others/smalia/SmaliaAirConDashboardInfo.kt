package io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smalia

/** A Smalia controller's dashboard: the device it is. */
data class SmaliaAirConDashboardInfo(val deviceUuid: String)

/** How a Smalia control is sent. */
class SmaliaControlConfig

/** A remote button the Smalia controller has learned. */
data class NDSmaliaButton(val ecButtonId: String)
