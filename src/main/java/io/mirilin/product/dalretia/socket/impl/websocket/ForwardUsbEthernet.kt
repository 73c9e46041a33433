/*
 * Reports a gateway's USB-to-Ethernet state to the listener when one is registered.
 */
package io.mirilin.product.dalretia.socket.impl.websocket

import handler.ListenerHolder
import io.mirilin.product.dalretia.socket.impl.websocket.model.v1.netmgr.ExtraUsb2Ethernet

internal suspend fun forwardUsbEthernet(
    listenerHolder: ListenerHolder,
    uuid: String,
    usb2Ethernet: ExtraUsb2Ethernet,
) {
    // The uuid comes from the caller, not from usb2Ethernet, and only the usbEth field of
    // usb2Ethernet is forwarded.
    listenerHolder.listener?.onGatewayUsbEthernetUpdate(
        uuid,
        usb2Ethernet.usbEth
    )
}
