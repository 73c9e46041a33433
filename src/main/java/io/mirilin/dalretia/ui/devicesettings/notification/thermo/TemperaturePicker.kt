package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

class TemperaturePicker(context: Context) : OptionPickerView<ThermoPickerViewModel>(context) {
    override fun bind(viewModel: ThermoPickerViewModel, lifecycleOwner: LifecycleOwner?) = viewModel.run {
        showOptions((minTemperature..maxTemperature).map { "$it${scale.sign}" }, selectedIndex, ActionClickListener(13, this, this@TemperaturePicker))
    }

    /** Closes the sheet, then runs the follow-up. */
    fun confirm(callback: (() -> Any?)?) = dismiss(callback)
}
