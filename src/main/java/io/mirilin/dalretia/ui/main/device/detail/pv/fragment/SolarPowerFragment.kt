package io.mirilin.dalretia.ui.main.device.detail.pv.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.ChartFooterBinding
import io.mirilin.dalretia.databinding.ChartSummaryBinding

class SolarPowerFragment : Fragment(R.layout.fragment_chart_summary) {
    lateinit var binding: ChartSummaryBinding
    lateinit var footerBinding: ChartFooterBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ChartSummaryBinding(view)
        footerBinding = ChartFooterBinding(view)
        // No chart data has come yet: the chart starts empty.
        ViewActionHandler(this, 27)(true)
    }
}
