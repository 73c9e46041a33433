package io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.BLEDeviceAttrs
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** Associates a BLE accessory (its name, model and address) with the gateway. */
open class NDBleAssociationConfig(
    val name: String? = null,
    val gatewayUuid: String? = null,
    val model: NDDeviceModel? = null,
    val attrs: BLEDeviceAttrs? = null,
) : NDAccessoryAssociationConfig()
