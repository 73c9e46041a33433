/*
 * An Ecocute's association config; it declares no fields of its own.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.ecocute

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDEcocuteAssociationConfig : NDAccessoryAssociationConfig()
