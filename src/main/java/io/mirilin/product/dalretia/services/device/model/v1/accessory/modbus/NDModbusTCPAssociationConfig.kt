package io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.TCPModbusAttrs
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A Modbus TCP device to associate: its model and its setting. */
class NDModbusTCPAssociationConfig(val model: NDDeviceModel? = null, val attrs: TCPModbusAttrs? = null) : NDAccessoryAssociationConfig()
