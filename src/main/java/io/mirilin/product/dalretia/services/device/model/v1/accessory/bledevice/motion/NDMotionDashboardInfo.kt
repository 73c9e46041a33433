package io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.motion

/** A motion sensor's last report: when it saw motion (epoch ms) and its battery level. */
class NDMotionDashboardInfo(private val info: Info?) {
    fun getInfo() = info

    data class Info(val motion: Long?, val battery: String?)
}
