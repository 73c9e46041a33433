package io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.dispatch.ViewActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.ChartFooterBinding
import io.mirilin.dalretia.databinding.T2msSummaryBinding
import io.mirilin.dalretia.ui.main.device.detail.ChartDataViewModel

/** The T2MS chart's data (generation, consumption) and the day it shows, which a drag moves. */
class DarfonT2msViewModel : ChartDataViewModel() {
    val minDomain = 0L
    val domainInterval = 86_400_000L
    var domain: Long? = null
    val movingCallback: (Long) -> Any? = { domain = it }
}

class DarfonT2msFragment : Fragment(R.layout.fragment_t2ms_summary) {
    lateinit var binding: T2msSummaryBinding
    lateinit var footerBinding: ChartFooterBinding
    val positiveFormatRes = R.string.t2ms_generated_total
    val negativeFormatRes = R.string.t2ms_consumed_total
    private val model: DarfonT2msViewModel by viewModels()

    fun viewModel() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = T2msSummaryBinding(view)
        footerBinding = ChartFooterBinding(view)
        // No chart data has come yet: the chart starts empty.
        ViewActionHandler(this, 6)(true)
        model.chartData.observe(viewLifecycleOwner, UiStateObserver(this, 9))
        // The meter's power records: generated power is positive, consumed power negative.
        arguments?.getString("deviceUuid")?.let { model.load(it) { p -> p.partition { it.value >= 0 } } }
    }
}
