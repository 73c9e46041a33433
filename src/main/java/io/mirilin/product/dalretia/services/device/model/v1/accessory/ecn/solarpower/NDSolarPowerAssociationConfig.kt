/*
 * A solar power unit's association config; it declares no fields of its own here.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.solarpower

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDSolarPowerAssociationConfig : NDAccessoryAssociationConfig()
