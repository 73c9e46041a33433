/*
 * An air conditioner's association config; it declares no fields of its own.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDAirConAssociationConfig : NDAccessoryAssociationConfig()
