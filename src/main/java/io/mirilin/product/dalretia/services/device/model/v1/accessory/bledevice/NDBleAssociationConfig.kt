package io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

open class NDBleAssociationConfig : NDAccessoryAssociationConfig()
