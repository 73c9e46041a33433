package io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes

/** A BLE accessory's attributes: its MAC address. */
class BLEDeviceAttrs(val macAddress: String)
