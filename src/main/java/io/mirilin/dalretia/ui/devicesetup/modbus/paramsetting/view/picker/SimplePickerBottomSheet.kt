/*
 * Holds a Modbus parameter's choices and shows them as a single-choice sheet, starting at
 * selectedIndex, with clicks going to an ActionClickListener over the view model and the sheet.
 */
package io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.picker

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

/** A Modbus parameter's choices. */
class PickerViewModel : ViewModel() {
    /**
     * Defaults to the first option.
     */
    var selectedIndex = 0
    var options: List<String> = emptyList()
    var onPicked: ((String) -> Unit)? = null
}

class SimplePickerBottomSheet(context: Context) : OptionPickerView<PickerViewModel>(context) {
    override fun bind(viewModel: PickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(viewModel.options, viewModel.selectedIndex, ActionClickListener(5, viewModel, this))
}
