package io.mirilin.dalretia.ui.devicesetup.general

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ApiResult
import app.common.ResultWrapper
import app.providers.DependencyProvider
import io.mirilin.dalretia.data.devices.DeviceRepository
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import androidx.lifecycle.LiveData
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smartmeter.NDSmartMeterAssociationConfig
import resource.Resource
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import menu.AppMenuItem

/** The device setup flow's state, shared by its screens. deviceId is the gateway or device being set up. */
class DeviceSetupViewModel : ViewModel() {
    val repository = DeviceSetupRepository()
    var availableDevice: NDAvailableDevice? = null
    var deviceModel: NDDeviceModel? = null
    var deviceName: String? = null
    var deviceId: String? = null
    var gatewayUuid: String? = null
    /** The Wi-Fi access point of the device being set up in AP mode. */
    var ssid: String? = null
    val gatewayList = MutableLiveData<List<GatewayInfo>>()
    val gatewayInfo = MutableLiveData<ResultWrapper>()
    val selectedDevice = MutableLiveData<NDAvailableDevice>()
    val deviceRepository by lazy { DependencyProvider(0).invoke() as DeviceRepository }
    /** The found device's association with the gateway, for the check step (set by the scan step). */
    var association: LiveData<ApiResult>? = null

    /** The account's gateways (the cloud's devices that hang on no other), each handed to the check step; none gives an empty list. */
    fun loadGateways() = kotlin.concurrent.thread {
        val gateways = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices() }.getOrDefault(emptyList()).filter { it.hostUuid == null }
        gateways.forEach { gatewayInfo.postValue(ResultWrapper(GatewayInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt))) }
        if (gateways.isEmpty()) gatewayList.postValue(emptyList())
    }
    /** The device kinds the setup entry lists. */

    fun selectDevice(device: NDAvailableDevice) {
        selectedDevice.value = device
    }

    /** The setup guide of the device being set up: its steps' texts, headline and subtitle. */
    val setupGuide: SetupGuide? get() = guides[availableDevice]

    companion object {
        private val guides = mapOf(
            NDAvailableDevice.ECHONET_LITE to SetupGuide(
                mapOf(R.id.SetupSmartDeviceStep3Description to R.string.ecn_step3_description),
                R.string.ecn_headline, R.string.ecn_subtitle,
            ),
        )
    }
}

/** A device's setup guide: the text of each step (by step id), the headline and the subtitle. */
class SetupGuide(private val steps: Map<Int, Int>, val headline: Int?, val subtitle: Int?) {
    fun stepText(step: Int) = steps.getValue(step)
}

/** The app attributes offered during setup. */
class AppAttrViewModel : ViewModel() {
    val attributes = MutableLiveData<List<Any>>()
    val appItemsLiveData = MutableLiveData<List<AppMenuItem>>()
    val appItemMap = mutableMapOf<String, AppMenuItem>()
}

/** Sends a device's association to the cloud off the main thread; the result is posted as a Resource with the answer code. */
class DeviceSetupRepository {
    fun associateSmartMeter(config: NDSmartMeterAssociationConfig) = associate(config)

    /** The association of any accessory (a Modbus device's too); a success gives the config sent. */
    fun associate(config: Any): LiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>().also { result ->
        kotlin.concurrent.thread {
            val code = runCatching { DalretiaAccess.requireInstance().handler.deviceService.associate(config) }.getOrDefault(900)
            result.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, config.takeIf { code == 200 }, code))
        }
    }
}
