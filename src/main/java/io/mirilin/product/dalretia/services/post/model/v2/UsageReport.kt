package io.mirilin.product.dalretia.services.post.model.v2

import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import java.io.Serializable

/** A post that reports the home's power usage: the report of one device. */
class UsageReport(private val report: Report = Report()) : Post(format = PostFormat.TYPE_E), Serializable {
    fun getReport() = report

    /** What the report measured: the device it comes from and its model. */
    class Report(private val model: NDDeviceModel = NDDeviceModel.SMART_METER, private val deviceUuid: String = "") : Serializable {
        fun getModel() = model
        fun getDeviceUuid() = deviceUuid
    }
}
