/*
 * A camera's association config; it declares no fields of its own.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig

class NDCamAssociationConfig : NDAccessoryAssociationConfig()
