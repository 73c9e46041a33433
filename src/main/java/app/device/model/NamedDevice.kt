/*
 * Wraps a scan result whose uuid may be null, adding nothing else.
 */
package app.device.model

import devicescan.DeviceScanResultRef
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

internal class NamedDevice(
	name: String,
	model: NDDeviceModel,
	uuid: String?,
) : DeviceScanResultRef(name, model, uuid)
