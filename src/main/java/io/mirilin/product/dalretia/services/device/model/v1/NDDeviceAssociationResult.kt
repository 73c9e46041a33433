package io.mirilin.product.dalretia.services.device.model.v1

/** The cloud's answer to associating a device with the account: the device's uuid. */
class NDDeviceAssociationResult(val uuid: String?)
