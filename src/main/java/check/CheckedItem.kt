package check

import io.mirilin.dalretia.ui.devicesetup.ecn.CheckState

/** A list row that the user checks: a found ECHONET Lite device. */
data class CheckedItem(val id: String, val name: String, val checkState: CheckState)
