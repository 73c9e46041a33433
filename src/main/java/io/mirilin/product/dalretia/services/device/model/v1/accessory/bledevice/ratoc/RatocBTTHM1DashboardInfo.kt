package io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.ratoc

/** A Ratoc BT-THM1 thermo-hygrometer's last report. */
class RatocBTTHM1DashboardInfo(val info: Info?) {
    data class Info(val temperature: Double?, val humidity: Double?, val battery: String?)
}
