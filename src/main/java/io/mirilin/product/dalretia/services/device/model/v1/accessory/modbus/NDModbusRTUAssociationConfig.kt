package io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.RTUModbusAttrs
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A Modbus RTU device to associate: its model and its setting. */
class NDModbusRTUAssociationConfig(val model: NDDeviceModel? = null, val attrs: RTUModbusAttrs? = null) : NDAccessoryAssociationConfig()
