package io.mirilin.dalretia.ui.main.device.detail.thermo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.chart.DayChartView
import app.security.AppComponents
import i3.ChartEntry
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import kotlinx.coroutines.launch

/** A thermo-hygrometer's detail: the chart of its temperatures of the day, from the cloud's history. */
class ThermoDetailFragment : NDBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DayChartView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val records = runCatching {
                AppComponents.fetchDailyTemperature(requireArguments().getString("deviceUuid").orEmpty(), System.currentTimeMillis())
            }.getOrDefault(emptyList())
            (view as DayChartView).setEntries(records.map { ChartEntry((it["time"] as Number).toLong(), (it["value"] as Number).toDouble()) })
        }
    }
}
