/*
 * Wires the smart meter's two threshold rows to their picker sheets. Each row's onPicked callback
 * is set on its picker view model in onViewCreated, and a tap queues a BottomSheetConfig for that
 * picker through dialogSequenceViewModel. A pick writes the value and its unit into the row. It
 * also sends the value under "ampereThreshold" or "wattThreshold" through SettingStateViewModel
 * for the device in the "uuid" argument.
 */
package io.mirilin.dalretia.ui.devicesettings.notification.smartmeter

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
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.AmperePicker
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.AmperePickerViewModel
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.WattPicker
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.picker.WattPickerViewModel
import sheet.ShowSheetAction

/** A smart meter's notification thresholds: the current and power rows open their sheets, and a pick becomes the row's value and is sent as the device's config. */
class SmartMeterNtSettingFragment : BottomSheetDialogFragment() {
    /**
     * Fragment-scoped, so the sheet binds to the same instance whose onPicked is set below, and
     * that state outlives a rotation.
     */
    val amperePickerViewModel by viewModels<AmperePickerViewModel>()
    val wattPickerViewModel by viewModels<WattPickerViewModel>()
    private val settings: SettingStateViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_smart_meter_nt_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the layout lacks the row; the callback captures this row view, so it is set
        // again each time the view is created.
        view.findViewById<SettingItemCellView>(R.id.smartMeterNtAmpere)!!.let { row ->
            amperePickerViewModel.onPicked = { row.setValue("$it A"); settings.send(arguments?.getString("uuid").orEmpty(), mapOf("ampereThreshold" to it)) }
            // A new AmperePicker is built on each tap from the row's context; it shares the one
            // view model, so selectedIndex carries over between openings.
            row.setOnClickListener { open(AmperePicker(it.context), amperePickerViewModel) }
        }
        view.findViewById<SettingItemCellView>(R.id.smartMeterNtWatt)!!.let { row ->
            wattPickerViewModel.onPicked = { row.setValue("$it W"); settings.send(arguments?.getString("uuid").orEmpty(), mapOf("wattThreshold" to it)) }
            row.setOnClickListener { open(WattPicker(it.context), wattPickerViewModel) }
        }
    }

    /**
     * Generic over the view model type so that both pickers use it; the picker, its view model and
     * a ShowSheetAction with code 17 for this fragment go into one binding handed to enqueue.
     */
    private fun <VM> open(picker: BottomSheetView<VM>, viewModel: VM) = dialogSequenceViewModel().enqueue(BottomSheetConfig(
        SheetContentBinding(picker, viewModel, ShowSheetAction(17, this, null)), AnnotationMapProvider(this, 0)))
}
