/*
 * Binds the power-threshold sheet. Each entry of options becomes a row ending in " W",
 * selectedIndex marks the chosen one, and taps go to an ActionClickListener with code 11 over the
 * view model and this sheet.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

/** The smart meter's power threshold sheet, in watts. */
class WattPickerViewModel : ViewModel() {
    /**
     * An index into options, not a watt value.
     */
    var selectedIndex = 0
    /**
     * 100 through 6000 watts in steps of 100: index i is (i + 1) × 100 W, so index 9 is 1000 W.
     */
    var options: List<Int> = (1..60).map { it * 100 }
    var onPicked: ((Int) -> Unit)? = null
}

class WattPicker(context: Context) : OptionPickerView<WattPickerViewModel>(context) {
    override fun bind(viewModel: WattPickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(viewModel.options.map { "$it W" }, viewModel.selectedIndex, ActionClickListener(11, viewModel, this))
}
