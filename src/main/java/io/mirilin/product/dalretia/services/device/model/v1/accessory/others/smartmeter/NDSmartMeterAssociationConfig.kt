package io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smartmeter

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDSmartMeterAssociationConfig : NDAccessoryAssociationConfig()
