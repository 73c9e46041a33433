package io.mirilin.dalretia.data.devices

import io.mirilin.product.dalretia.services.device.smalia.SmaliaService

/** The Smalia controllers' remote buttons and controls, from the cloud. */
class SmaliaRepository(val api: SmaliaService) {
    suspend fun getButtons(deviceUuid: String) = api.getButtons(deviceUuid)
}
