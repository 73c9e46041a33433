package io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smartmeter

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.SmartMeterAttrs

/** A smart meter to associate: its name, the device it joins through, and its B-route credentials. */
class NDSmartMeterAssociationConfig(
    val name: String = "",
    val deviceId: String = "",
    val attributes: SmartMeterAssociationAttrs? = null,
) : NDAccessoryAssociationConfig() {
    class SmartMeterAssociationAttrs(val skin: SmartMeterAttrs.Skin, val brouteId: String, val broutePassword: String)
}
