package dispatch

import check.CheckedItem
import io.mirilin.dalretia.ui.devicesetup.ecn.CheckState
import io.mirilin.dalretia.ui.devicesetup.ecn.ScanECNFragment

/** A tap on a found device sets it to the state the tap asks for. */
class ItemClickDispatcher(val fragment: ScanECNFragment, val kind: Int) : (CheckedItem, Boolean) -> Unit {
    override fun invoke(item: CheckedItem, checked: Boolean) {
        val found = fragment.scanViewModel.foundDevices
        found.value = found.value.orEmpty().map {
            if (it.id != item.id) it
            else it.copy(checkState = if (checked) CheckState.CHECKED else CheckState.UNCHECKED)
        }
    }
}
