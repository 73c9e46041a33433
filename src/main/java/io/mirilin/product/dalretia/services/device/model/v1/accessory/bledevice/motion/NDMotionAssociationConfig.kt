/*
 * A motion sensor's association config, taking every field from the BLE config.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.motion

import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig

class NDMotionAssociationConfig : NDBleAssociationConfig()
