/*
 * Binds the unit sheet. Its rows are the strings DependencyProvider 8 returns, the view model's
 * selectedIndex is passed as the chosen row, and taps go to an ActionClickListener over the view
 * model and this sheet.
 */
package io.mirilin.dalretia.ui.devicesettings.general.thermo

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.providers.DependencyProvider
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.ThermoPickerViewModel

/** The temperature-unit sheet: one row per scale sign (DependencyProvider 8). */
class UnitPicker(context: Context) : OptionPickerView<ThermoPickerViewModel>(context) {
    /**
     * The result must be an Array<String> or the cast throws ClassCastException; toList then gives
     * one row per element.
     */
    override fun bind(viewModel: ThermoPickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions((DependencyProvider(8).invoke() as Array<String>).toList(), viewModel.selectedIndex, ActionClickListener(4, viewModel, this))
}
