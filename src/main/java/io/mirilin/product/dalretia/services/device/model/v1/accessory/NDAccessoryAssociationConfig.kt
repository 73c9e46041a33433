package io.mirilin.product.dalretia.services.device.model.v1.accessory

/** What the cloud needs to associate an accessory with a gateway. */
open class NDAccessoryAssociationConfig
