package io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam

/** A camera's config update: the device [did] it links to ("" unlinks). */
data class NDCamUpdateConfig(val did: String, val attributes: UpdateAttributes) {
    data class UpdateAttributes(val linkedDeviceId: String)
}
