package io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr

/** Gateway network-manager status payloads from the cloud's socket. */
class ExtraNetSettingResult(val uuid: String, val p2p: Result?, val sta: Result?) {
    class Result(val code: Int)
}

class ExtraLte(val uuid: String, val lte: Lte) {
    class Lte(val rssi: Int)
}

class ExtraSta(val uuid: String, val sta: Any?)

class ExtraUsb2Ethernet(val usbEth: Any?)
