package io.mirilin.dalretia.data.devices

import app.security.AppComponents
import dao.EcButtonDao
import dao.EventDao
import dao.PowerHistoryDao
import dao.PwdChannelInfoDao
import io.mirilin.dalretia.storage.cache.dao.VideoDao
import io.mirilin.dalretia.storage.db.dao.DeviceDao
import io.mirilin.product.dalretia.services.device.DeviceService
import io.mirilin.product.dalretia.services.device.association.AssociationService

/** The devices of the home: the local DAOs and the SDK's device services. One per process (AppComponents.getDeviceRepository). */
class DeviceRepository(
    val ecButtonDao: EcButtonDao,
    val eventDao: EventDao,
    val powerHistoryDao: PowerHistoryDao,
    val pwdChannelInfoDao: PwdChannelInfoDao,
    val videoDao: VideoDao,
    val deviceDao: DeviceDao,
    val deviceService: DeviceService,
    val associationService: AssociationService,
) {
    companion object {
        @JvmField
        var instance: DeviceRepository? = null

        /** Makes the shared instance (getDeviceRepository). */
        @JvmField
        val components = AppComponents(0)
    }
}
