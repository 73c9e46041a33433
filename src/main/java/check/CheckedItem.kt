package check

import io.mirilin.dalretia.ui.devicesetup.ecn.CheckState

/** A list row that the user checks: a found ECHONET Lite device. */
data class CheckedItem(val id: String, val name: String, val checkState: CheckState)

/** What a check row's tap does: the item and the state it asks for. */
class CheckHolder(var onCheckChanged: ((CheckedItem, Boolean) -> Unit)? = null)
