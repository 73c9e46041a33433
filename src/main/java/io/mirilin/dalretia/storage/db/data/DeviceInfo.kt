package io.mirilin.dalretia.storage.db.data

import card.CardData
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A device of the home as the app keeps it: a gateway or an accessory on one. */
open class DeviceInfo(
    val deviceModel: NDDeviceModel,
    val deviceUuid: String,
    val deviceName: String,
    val deviceOnlineStatus: NDDevice.OnlineStatus?,
    val generateAt: Long? = null,
    val attributes: Any? = null,
    val hostUuid: String? = null,
) : CardData

/** An accessory, with the last dashboard values that it reported. */
open class AccessoryInfo(
    deviceModel: NDDeviceModel,
    deviceUuid: String,
    deviceName: String,
    onlineStatus: NDDevice.OnlineStatus?,
    generateAt: Long? = null,
    attributes: Any? = null,
    hostUuid: String? = null,
    @get:JvmName("latestDashboardInfo") val latestDashboardInfo: Any? = null,
) : DeviceInfo(deviceModel, deviceUuid, deviceName, onlineStatus, generateAt, attributes, hostUuid) {

    val onlineStatus: NDDevice.OnlineStatus? get() = deviceOnlineStatus

    @Suppress("UNCHECKED_CAST")
    fun <T> getLatestDashboardInfo(): T? = latestDashboardInfo as T?
}

/** A gateway, with its firmware update status and the weather it last reported. */
open class GatewayInfo(
    deviceModel: NDDeviceModel,
    deviceUuid: String,
    deviceName: String,
    onlineStatus: NDDevice.OnlineStatus?,
    generateAt: Long? = null,
    attributes: Any? = null,
    val otaStatus: Int? = null,
    val weather: Weather? = null,
) : DeviceInfo(deviceModel, deviceUuid, deviceName, onlineStatus, generateAt, attributes) {

    data class Weather(val time: Long, val temperature: String?, val humidity: String?, val illumination: String?)
}
