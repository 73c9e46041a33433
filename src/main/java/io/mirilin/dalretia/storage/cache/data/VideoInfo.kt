package io.mirilin.dalretia.storage.cache.data

import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

// A row of the cached "video" table: a camera's event clip and the device that triggered it.
data class VideoInfo(
    val hostUuid: String,
    val cameraUuid: String,
    val videoId: String,
    val videoUrl: String?,
    val thumbnailUrl: String?,
    val uploadAt: Long,
    val triggerDeviceUuid: String,
    val triggerDeviceModel: NDDeviceModel,
    val triggerDeviceName: String,
)
