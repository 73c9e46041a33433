/*
 * Wires the thermo's temperature and humidity rows to sheets that share one ThermoPickerViewModel.
 * Because that view model is shared, each tap's call to open points onPicked at the tapped row and
 * its config key before queuing the sheet. A pick writes its label into that row. It also sends
 * the value for the device in the "uuid" argument through SettingStateViewModel.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.thermo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import io.mirilin.dalretia.ui.devicesettings.general.SettingStateViewModel
import app.ui.support.AnnotationMapProvider
import binding.SheetContentBinding
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import io.mirilin.dalretia.ui.component.SettingItemCellView
import sheet.ShowSheetAction

/** A thermo-hygrometer's notification thresholds: each row opens its sheet, and a pick becomes the row's value and is sent as the device's config. */
class ThermoNtSettingFragment : BottomSheetDialogFragment() {
    /**
     * One instance serves both pickers, so selectedIndex and onPicked carry over from one sheet to
     * the other.
     */
    val thermoPickerViewModel by viewModels<ThermoPickerViewModel>()
    private val settings: SettingStateViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_thermo_nt_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row is passed on so a pick is written back to the row that was tapped.
        view.findViewById<SettingItemCellView>(R.id.thermoNtTemperature)!!.let { row -> row.setOnClickListener { open(TemperaturePicker(it.context), row, "temperatureThreshold") } }
        view.findViewById<SettingItemCellView>(R.id.thermoNtHumidity)!!.let { row -> row.setOnClickListener { open(HumidityPicker(it.context), row, "humidityThreshold") } }
    }

    /**
     * onPicked is replaced on every tap, so only the sheet opened last decides which row and key a
     * pick goes to.
     */
    private fun open(picker: BottomSheetView<ThermoPickerViewModel>, row: SettingItemCellView, key: String) {
        // For a temperature pick of 25, the row shows the label passed with it and the config sent
        // is temperatureThreshold mapped to 25.
        thermoPickerViewModel.onPicked = { value, label -> row.setValue(label); settings.send(arguments?.getString("uuid").orEmpty(), mapOf(key to value)) }
        dialogSequenceViewModel().enqueue(BottomSheetConfig(
            SheetContentBinding(picker, thermoPickerViewModel, ShowSheetAction(17, this, null)), AnnotationMapProvider(this, 0)))
    }
}
