package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza

import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls

/** An Enerezza storage battery's last report. */
open class NDEnerezzaDashboardInfo(private val info: Info?) {
    fun getInfo() = info

    data class Info(val storedElectricityPercent: String?, val workingOperationStatus: NDStgBatteryControls.WorkingOperationStatus?)
}

/** An Enerezza Plus storage battery's last report. */
class NDEnerezzaPlusDashboardInfo(info: Info?) : NDEnerezzaDashboardInfo(info)
