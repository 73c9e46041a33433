/*
 * Temperature scales, each carrying the sign of its unit.
 */
package io.mirilin.product.dalretia.services.device.model.v1.enums

enum class TemperatureScale(val sign: String) {
    CELSIUS("\u2103"),
    FAHRENHEIT("\u2109"),
}
