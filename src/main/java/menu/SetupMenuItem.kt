package menu

import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice

/** A row of the device setup entry list. */
open class SetupMenuItem

/** A device type the user can set up. */
class DeviceMenuItem(val device: NDAvailableDevice) : SetupMenuItem() {
    override fun toString() = device.name
}

/** An app the user can select, keyed by [key]. */
data class AppMenuItem(val key: String, var isSelected: Boolean = false) : SetupMenuItem() {
    fun copyItem() = copy()
}
