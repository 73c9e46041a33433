package io.mirilin.product.dalretia.services.device.model.v1.accessory

/** The report of an ECHONET device. */
open class NDECNDeviceDashboardInfo {
    enum class OperationStatus { ON, OFF }
}
