package io.mirilin.dalretia.ui.main.device.detail.smartmeter.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.chart.ChartPoint
import app.chart.DayChartView
import args.DeviceChartArgs
import display.dpToPx
import app.chart.ChartEntry
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.main.device.detail.ChartDataViewModel
import listeners.ActionClickListener

/**
 * A smart meter's real-time chart in landscape, opened as its detail with showRealTime: the power values of the
 * day its chart arguments name, with the notification alert line when one is given; its close button leaves it.
 */
class LandRealTimeFragment : NDBaseFragment(R.layout.fragment_land_real_time) {
    val viewModel: ChartDataViewModel by viewModels()
    lateinit var chart: DayChartView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.land_real_time_close)!!.setOnClickListener(ActionClickListener(this, 16))
        val args = DeviceChartArgs.fromBundle(requireArguments())
        chart = DayChartView(view.context).apply { notificationAlertValue = args.alertValue.takeIf { it >= 0 } }
        (view as ViewGroup).addView(chart, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(200f).toInt())
        viewModel.chartData.observe(viewLifecycleOwner) { points ->
            chart.setEntries((points as List<*>).map { (it as ChartPoint).let { p -> ChartEntry(p.time, p.value) } })
        }
        viewModel.load(args.deviceUuid, args.time)
    }
}
