/*
 * Models an ECHONET air conditioner: its last report, with every field optional, and the control
 * enums that the report reuses.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon

import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDECNDeviceDashboardInfo

/** An ECHONET air conditioner's last report. */
class NDAirConDashboardInfo(val info: Info?) : NDECNDeviceDashboardInfo() {
    /**
     * Every field defaults to null, so a report missing any of them still constructs.
     */
    data class Info(
        val isSetting: Boolean? = null,
        val operationMode: NDAirConControls.OperationMode? = null,
        val temperatureSetting: Number? = null,
        val powerSavingOperation: NDAirConControls.PowerSavingMode? = null,
        val operationStatus: OperationStatus? = null,
    )
}

/** Controls of an ECHONET air conditioner. */
class NDAirConControls {
    enum class OperationMode { AUTO, COOLING, HEATING, DEHUMIDIFYING, FAN, OTHER }
    enum class PowerSavingMode { Normal, Saving }
}
