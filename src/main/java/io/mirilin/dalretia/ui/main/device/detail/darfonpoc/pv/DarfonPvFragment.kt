package io.mirilin.dalretia.ui.main.device.detail.darfonpoc.pv

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.dispatch.ViewActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.ChartFooterBinding
import io.mirilin.dalretia.databinding.ChartSummaryBinding
import io.mirilin.dalretia.ui.main.device.detail.ChartDataViewModel

class DarfonPvFragment : Fragment(R.layout.fragment_solar_chart) {
    val viewModel: ChartDataViewModel by viewModels()
    lateinit var binding: ChartSummaryBinding
    lateinit var footerBinding: ChartFooterBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ChartSummaryBinding(view)
        footerBinding = ChartFooterBinding(view)
        // No chart data has come yet: the chart starts empty.
        ViewActionHandler(this, 4)(true)
        viewModel.chartData.observe(viewLifecycleOwner, UiStateObserver(this, 7))
        arguments?.getString("deviceUuid")?.let(viewModel::load)
    }
}
