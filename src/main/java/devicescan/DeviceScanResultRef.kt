package devicescan

import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** One device found by a scan: its name, model and address (uuid), when it has one. */
open class DeviceScanResultRef(val deviceName: String, val deviceModel: NDDeviceModel, val macAddress: String?)
