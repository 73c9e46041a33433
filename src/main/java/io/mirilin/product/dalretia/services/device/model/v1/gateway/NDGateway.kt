package io.mirilin.product.dalretia.services.device.model.v1.gateway

/** A gateway's network port settings, as the cloud takes them. */
class NDGateway {
    enum class DHCPMode { DHCP, STATIC }
    enum class PortType { Ethernet, USBEthernet }
}

class EthernetConfig(
    val mode: NDGateway.DHCPMode,
    val ip: String?,
    val netMask: String?,
    val dns1: String?,
    val dns2: String?,
    val broadcastIP: String?,
)

/** The config of the built-in port, or of the first or second USB Ethernet port. */
class Ethernet(val eth: EthernetConfig?, val usbEth0: EthernetConfig?, val usbEth1: EthernetConfig?)

class NDGatewayEthModeConfig(val ethernet: Ethernet)
