/*
 * Shows a thermo sensor's unit row. The fragment reads the scale from its own
 * ThermoSettingsViewModel and writes the scale's sign into the row once the view exists. It then
 * hands the row's clicks to a ClickDispatcher with code 5.
 */
package io.mirilin.dalretia.ui.devicesettings.general.thermo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.general.SwitchSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.notification.thermo.ThermoPickerViewModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale

/**
 * Keeps the chosen scale across configuration changes, starting at CELSIUS.
 */
class ThermoSettingsViewModel : ViewModel() {
    var temperatureScale = TemperatureScale.CELSIUS
}

/** A thermo sensor's settings; the unit row opens the unit sheet. */
class ThermoSettingsFragment : SwitchSettingsFragment(6, R.layout.fragment_thermo_settings) {
    private val thermoSettingsViewModel: ThermoSettingsViewModel by viewModels()
    val thermoPickerViewModel = viewModels<ThermoPickerViewModel>()
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unitRow: TextView

    /**
     * Exposes the private view model to code outside the fragment.
     */
    fun settingsViewModel() = thermoSettingsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unitRow = view.findViewById(R.id.thermo_unit)
        // The sign is read once here, so a later change to temperatureScale shows only when the
        // view is created again.
        unitRow.text = thermoSettingsViewModel.temperatureScale.sign
        unitRow.setOnClickListener(ClickDispatcher(this, 5))
    }
}
