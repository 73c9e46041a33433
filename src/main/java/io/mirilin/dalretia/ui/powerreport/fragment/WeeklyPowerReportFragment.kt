package io.mirilin.dalretia.ui.powerreport.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.lambda.SwitchSupplier
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.WeeklyPowerReportBinding
import io.mirilin.dalretia.ui.main.home.entry.component.PowerReportPercentageItem
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import java.util.Locale

// The week of a power report: one card a day, each with its share of the largest day.
class WeeklyPowerReportFragment : Fragment(R.layout.fragment_weekly_power_report) {
    val viewModel: PowerReportViewModel by activityViewModels()
    lateinit var binding: WeeklyPowerReportBinding
    val locale: Locale get() = resources.configuration.locales[0]
    @Suppress("UNCHECKED_CAST")
    val reportState = lazy(SwitchSupplier(this, 9) as () -> List<PowerReportPercentageItem>)

    fun args() = PowerReportArgs(requireArguments().getSerializable("reportData") as UsageReport)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = WeeklyPowerReportBinding(view)
        viewModel.weekly.observe(viewLifecycleOwner, UiStateObserver(this, 11))
    }
}
