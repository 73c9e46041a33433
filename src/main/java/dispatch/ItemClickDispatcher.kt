package dispatch

import check.CheckedItem
import io.mirilin.dalretia.ui.devicesetup.ecn.CheckState
import io.mirilin.dalretia.ui.devicesetup.ecn.ScanECNFragment

/** A tap on a found device checks it, or unchecks a checked one. */
class ItemClickDispatcher(val fragment: ScanECNFragment, val kind: Int) : (CheckedItem) -> Unit {
    override fun invoke(item: CheckedItem) {
        val found = fragment.scanViewModel.h
        found.value = found.value.orEmpty().map {
            if (it.id != item.id) it
            else it.copy(checkState = if (it.checkState == CheckState.CHECKED) CheckState.UNCHECKED else CheckState.CHECKED)
        }
    }
}
