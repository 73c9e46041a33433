package io.mirilin.product.dalretia.socket.impl.websocket.model.v1.ddu

/** A device-data update (DDU) from the cloud's socket; its integer "type" label picks the subtype. */
sealed class DDUDataPayload {
    abstract val extra: Any?
}

class GatewaysDDUPayload(override val extra: Any?) : DDUDataPayload()
class GatewayDDUPayload(override val extra: Any?) : DDUDataPayload()
class GatewayRssiDDUPayload(override val extra: Any?) : DDUDataPayload()
class AccessoryDDUPayload(override val extra: Any?) : DDUDataPayload()
class DeviceDashboardDDUPayload(override val extra: Any?) : DDUDataPayload()
