package io.mirilin.dalretia.ui.devicesettings.general.thermo

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.ThermoPickerViewModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale

/** The temperature-unit sheet: one row per scale. */
class UnitPicker(context: Context) : OptionPickerView<ThermoPickerViewModel>(context) {
    override fun bind(viewModel: ThermoPickerViewModel, lifecycleOwner: LifecycleOwner?) =
        showOptions(TemperatureScale.values().map { it.sign }, viewModel.selectedIndex, ActionClickListener(4, viewModel, this))
}
