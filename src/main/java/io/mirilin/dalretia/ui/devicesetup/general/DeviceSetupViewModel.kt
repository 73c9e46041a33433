package io.mirilin.dalretia.ui.devicesetup.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** The device setup flow's state, shared by its screens. */
class DeviceSetupViewModel : ViewModel() {
    var availableDevice: NDAvailableDevice? = null
    var deviceModel: NDDeviceModel? = null
    var deviceName: String? = null
    val gatewayList = MutableLiveData<List<GatewayInfo>>()
    val gatewayInfo = MutableLiveData<ResultWrapper>()
}
