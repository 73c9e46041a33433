/*
 * Binds the current-threshold sheet. Each entry of options becomes a row ending in " A",
 * selectedIndex marks the chosen one, and taps go to an ActionClickListener with code 10 over the
 * view model and this sheet.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

/** The smart meter's current threshold sheet, in amperes. */
class AmperePickerViewModel : ViewModel() {
    /**
     * An index into options, not an ampere value.
     */
    var selectedIndex = 0
    /**
     * 1 through 60 amperes, so index i stands for i + 1 A; index 0 is 1 A.
     */
    var options: List<Int> = (1..60).toList()
    var onPicked: ((Int) -> Unit)? = null
}

class AmperePicker(context: Context) : OptionPickerView<AmperePickerViewModel>(context) {
    override fun bind(viewModel: AmperePickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(viewModel.options.map { "$it A" }, viewModel.selectedIndex, ActionClickListener(10, viewModel, this))
}
