/*
 * Holds the PV linkage mode options and the preselected index in a view model, and binds them into
 * an option picker whose clicks go to an ActionClickListener built with 20.
 */
package io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode.picker

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

/** The PV linkage modes a device offers; [onPicked] takes the chosen one. */
class PVModePickerViewModel : ViewModel() {
    /**
     * Defaults to 0, the first entry of modes.
     */
    var selectedIndex = 0
    var modes: List<String> = emptyList()
    var onPicked: ((String) -> Unit)? = null
}

class PVModePickerBottomSheet(context: Context) : OptionPickerView<PVModePickerViewModel>(context) {
    override fun bind(viewModel: PVModePickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(viewModel.modes, viewModel.selectedIndex, ActionClickListener(20, viewModel, this))
}
