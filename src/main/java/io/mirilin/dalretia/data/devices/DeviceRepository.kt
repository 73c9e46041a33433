package io.mirilin.dalretia.data.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.security.AppComponents
import dao.EcButtonDao
import dao.EventDao
import dao.PowerHistoryDao
import dao.PwdChannelInfoDao
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.cache.dao.VideoDao
import io.mirilin.dalretia.storage.db.dao.DeviceDao
import io.mirilin.product.dalretia.services.device.DeviceService
import io.mirilin.product.dalretia.services.device.association.AssociationService
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig
import kotlin.concurrent.thread
import resource.Resource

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
    /** Adds the BLE accessory to the cloud under its gateway; the LiveData gives LOADING, then the answer. */
    fun associateBleDevice(config: NDBleAssociationConfig): LiveData<Resource<Any?>> = MutableLiveData(Resource<Any?>(Status.LOADING)).also { live ->
        thread {
            val device = NDDevice(config.attrs!!.macAddress, config.model!!, config.name!!, hostUuid = config.gatewayUuid)
            val error = runCatching { deviceService.addDevice(device) }.exceptionOrNull()
            live.postValue(if (error == null) Resource(Status.SUCCESS, device) else Resource(Status.ERROR, code = 900, throwable = error))
        }
    }

    companion object {
        @JvmField
        var instance: DeviceRepository? = null

        /** Makes the shared instance (getDeviceRepository). */
        @JvmField
        val components = AppComponents(0)
    }
}
