/*
 * Binds the humidity sheet over the shared ThermoPickerViewModel, with one row per whole percent
 * from minHumidity to maxHumidity, both ends included.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

class HumidityPicker(context: Context) : OptionPickerView<ThermoPickerViewModel>(context) {
    override fun bind(viewModel: ThermoPickerViewModel, lifecycleOwner: LifecycleOwner?) = viewModel.run {
        // Inside run, this is the view model; selectedIndex counts from minHumidity, so with a
        // minimum of 20, index 0 is the 20% row.
        showOptions((minHumidity..maxHumidity).map { "$it%" }, selectedIndex, ActionClickListener(12, this, this@HumidityPicker))
    }
}
