package connection

/** The result of linking a device: whether it worked, and the device name it names. */
class ConnectResult(val success: Boolean, val message: String)
