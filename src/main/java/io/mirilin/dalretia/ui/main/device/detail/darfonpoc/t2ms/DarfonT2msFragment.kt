package io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.ChartFooterBinding
import io.mirilin.dalretia.databinding.T2msSummaryBinding

class DarfonT2msFragment : Fragment(R.layout.fragment_t2ms_summary) {
    lateinit var binding: T2msSummaryBinding
    lateinit var footerBinding: ChartFooterBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = T2msSummaryBinding(view)
        footerBinding = ChartFooterBinding(view)
        // No chart data has come yet: the chart starts empty.
        ViewActionHandler(this, 6)(true)
    }
}
