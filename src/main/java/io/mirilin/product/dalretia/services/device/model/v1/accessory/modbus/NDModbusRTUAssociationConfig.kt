package io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDModbusRTUAssociationConfig : NDAccessoryAssociationConfig()
