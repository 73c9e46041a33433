/*
 * A power distribution board's association config, with no fields of its own.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.pwdboard

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDPWDBoardAssociationConfig : NDAccessoryAssociationConfig()
