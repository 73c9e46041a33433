/*
 * Builds its view in code as one LineChartView. It sets the unit sign from the temperatureScale
 * argument, then fetches the device's temperature records for the current time in the view's
 * lifecycle scope and gives them to the chart as time and value points.
 */
package io.mirilin.dalretia.ui.main.device.detail.thermo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.batterychart.LineChartView
import app.chart.ChartPoint
import app.security.AppComponents
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import kotlinx.coroutines.launch

/** A thermo-hygrometer's detail: the line chart of its temperatures of the day, from the cloud's history, in its scale's unit. */
class ThermoDetailFragment : NDBaseFragment() {
    /**
     * No layout is inflated; the chart itself is the fragment's whole view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LineChartView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chart = view as LineChartView
        // A missing or null temperatureScale argument falls back to Celsius.
        chart.setSelectedUnit((requireArguments().getSerializable("temperatureScale") as TemperatureScale? ?: TemperatureScale.CELSIUS).sign)
        viewLifecycleOwner.lifecycleScope.launch {
            val records = runCatching {
                // A failed fetch gives an empty list, so the chart gets no points instead of an
                // error.
                AppComponents.fetchDailyTemperature(requireArguments().getString("deviceUuid").orEmpty(), System.currentTimeMillis())
            }.getOrDefault(emptyList())
            // Each record's time is widened to Long and its value to Double.
            chart.setRawData(records.map { ChartPoint((it["time"] as Number).toLong(), (it["value"] as Number).toDouble()) })
        }
    }
}
