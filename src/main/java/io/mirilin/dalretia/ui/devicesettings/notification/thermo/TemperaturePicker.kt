/*
 * Binds the temperature sheet over ThermoPickerViewModel. It has one row per whole degree from
 * minTemperature to maxTemperature, each followed by the scale's sign. A close button is made
 * visible, and its click goes to a listener built with code 0. confirm passes its callback on to
 * dismiss.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.OptionPickerView

class TemperaturePicker(context: Context) : OptionPickerView<ThermoPickerViewModel>(context) {
    override fun bind(viewModel: ThermoPickerViewModel, lifecycleOwner: LifecycleOwner?) = viewModel.run {
        // Gives maxTemperature − minTemperature + 1 rows; the labels follow scale.sign, so the
        // range is read in the chosen scale.
        showOptions((minTemperature..maxTemperature).map { "$it${scale.sign}" }, selectedIndex, ActionClickListener(13, this, this@TemperaturePicker))
        // The close button leaves the sheet without a pick.
        contentView.findViewById<View>(R.id.option_picker_close).apply { visibility = View.VISIBLE }.setOnClickListener(listeners.ActionClickListener(this@TemperaturePicker, 0))
    }

    /** Closes the sheet, then runs the follow-up. */
    fun confirm(callback: (() -> Any?)?) = dismiss(callback)
}
