package io.mirilin.product.dalretia.services.device.model.v1

import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/**
 * A device as the cloud keeps it. hostUuid is the gateway an accessory hangs on; a gateway has none.
 */
data class NDDevice(
    val uuid: String,
    val model: NDDeviceModel,
    val name: String,
    val onlineStatus: OnlineStatus = OnlineStatus.ONLINE,
    val hostUuid: String? = null,
    val generateAt: Long? = null,
) {
    enum class OnlineStatus { ONLINE, OFFLINE }
}
