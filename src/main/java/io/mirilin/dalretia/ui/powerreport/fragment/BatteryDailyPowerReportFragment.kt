package io.mirilin.dalretia.ui.powerreport.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.BatteryReportBinding

// A battery's day in a power report: its charge and discharge totals and chart.
class BatteryDailyPowerReportFragment : Fragment(R.layout.fragment_battery_daily_report) {
    val viewModel: PowerReportViewModel by activityViewModels()
    lateinit var binding: BatteryReportBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = BatteryReportBinding(view)
        viewModel.daily.observe(viewLifecycleOwner, UiStateObserver(this, 10))
    }
}
