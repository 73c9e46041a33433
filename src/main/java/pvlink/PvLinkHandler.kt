package pvlink

import android.view.View
import android.widget.TextView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.PvLinkModeFragment
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.picker.PVModePickerViewModel

/** Type 0 fills the mode sheet's view model from the screen: its modes, the current row, and a pick shown on [view]. */
class PvLinkHandler(val fragment: PvLinkModeFragment, val view: View?, val type: Int) : (PVModePickerViewModel) -> Unit {
    override fun invoke(vm: PVModePickerViewModel) {
        val row = view as? TextView
        vm.modes = fragment.resources.getStringArray(R.array.pv_link_modes).toList()
        vm.selectedIndex = vm.modes.indexOf(row?.text?.toString()).coerceAtLeast(0)
        vm.onPicked = { mode -> row?.text = mode }
    }
}
