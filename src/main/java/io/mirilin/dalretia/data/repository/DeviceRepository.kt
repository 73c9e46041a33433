package io.mirilin.dalretia.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig
import resource.Resource
import kotlin.concurrent.thread

/** The home's devices in the cloud. */
class DeviceRepository {
    /** Adds the BLE accessory to the cloud under its gateway; the LiveData gives LOADING, then the answer. */
    fun associateBleDevice(config: NDBleAssociationConfig): LiveData<Resource<Any?>> = MutableLiveData(Resource<Any?>(Status.LOADING)).also { live ->
        thread {
            val device = NDDevice(config.attrs!!.macAddress, config.model!!, config.name!!, hostUuid = config.gatewayUuid)
            val error = runCatching { DalretiaAccess.requireInstance().handler.deviceService.addDevice(device) }.exceptionOrNull()
            live.postValue(if (error == null) Resource(Status.SUCCESS, device) else Resource(Status.ERROR, code = 900, throwable = error))
        }
    }
}
