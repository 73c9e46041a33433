/*
 * Binds the sensitivity sheet: one row per Sensitivity in declaration order, each with its title
 * string. The view model's selectedIndex marks the chosen row, and taps are handed to an
 * ActionClickListener with code 9.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.motion

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

class SensitivityPickerViewModel : ViewModel() {
    /**
     * Index into Sensitivity.values(): 0 is LOW, 1 MEDIUM, 2 HIGH.
     */
    var selectedIndex = 0
    /**
     * Null until set by whoever opens the sheet.
     */
    var onPicked: ((Sensitivity) -> Any?)? = null
}

class SensitivityPicker(context: Context) : OptionPickerView<SensitivityPickerViewModel>(context) {
    override fun bind(viewModel: SensitivityPickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(Sensitivity.values().map { context.getString(it.titleResId) }, viewModel.selectedIndex, ActionClickListener(9, viewModel, this))
}
