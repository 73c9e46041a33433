/*
 * Adds a display name picked by model: fixed labels for THERMO and MOTION, the scanned name for
 * CUBE or ATTO, else model.raw.
 */
package app.device.model

import devicescan.DeviceScanResultRef
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

class DefaultNamedDevice(
	name: String,
	model: NDDeviceModel,
	uuid: String,
) : DeviceScanResultRef(name, model, uuid) {

	val defaultName: String =
		when (model)
		{
			NDDeviceModel.THERMO -> "Thermo Pixi"
			NDDeviceModel.MOTION -> "Motion Pixi"
			NDDeviceModel.CUBE, NDDeviceModel.ATTO -> name
			else -> model.raw
		}
}
