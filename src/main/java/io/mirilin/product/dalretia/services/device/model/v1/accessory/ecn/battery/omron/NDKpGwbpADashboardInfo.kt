/*
 * An Omron battery's report, with the same two fields as the Enerezza one but in swapped order.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.omron

import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryControls

/** An Omron KP-GWBP-A storage battery's last report. */
class NDKpGwbpADashboardInfo(val info: Info?) {
    data class Info(val workingOperationStatus: NDStgBatteryControls.WorkingOperationStatus?, val storedElectricityPercent: String?)
}
