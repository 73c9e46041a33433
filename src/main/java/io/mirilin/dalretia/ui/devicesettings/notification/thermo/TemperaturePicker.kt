package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import androidx.lifecycle.LifecycleOwner
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import listeners.ActionClickListener

/** A sheet that picks a temperature threshold; confirm closes it. */
class TemperaturePicker(context: Context) : BottomSheetView<ThermoPickerViewModel>(context) {
    override val layoutResId = R.layout.view_temperature_picker
    val optionPicker: NumberPicker by lazy { contentView.findViewById(R.id.temperature_picker) }

    override fun bind(viewModel: ThermoPickerViewModel, lifecycleOwner: LifecycleOwner?) {
        optionPicker.minValue = 0
        optionPicker.maxValue = viewModel.maxTemperature - viewModel.minTemperature
        optionPicker.value = viewModel.selectedIndex
        contentView.findViewById<View>(R.id.temperature_picker_confirm).setOnClickListener(ActionClickListener(this, 0))
    }

    /** Closes the sheet, then runs the follow-up. */
    fun confirm(callback: (() -> Any?)?) = dismiss(callback)
}
