package io.mirilin.dalretia.ui.powerreport.fragment

import android.os.Bundle
import android.view.View
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.main.home.entry.component.PowerReportPercentageItem

/** The week's power report: a card a day. */
class WeeklyPowerReportFragment : NDBaseFragment(R.layout.fragment_weekly_power_report) {
    lateinit var binding: Binding

    // The seven day cards, first day first.
    @Suppress("UNCHECKED_CAST")
    val reportState = lazy(SwitchSupplier(this, 9) as () -> List<PowerReportPercentageItem>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        super.onViewCreated(view, savedInstanceState)
    }

    class Binding(root: View) {
        val progressbar1: PowerReportPercentageItem = root.findViewById(R.id.progressbar1)
        val progressbar2: PowerReportPercentageItem = root.findViewById(R.id.progressbar2)
        val progressbar3: PowerReportPercentageItem = root.findViewById(R.id.progressbar3)
        val progressbar4: PowerReportPercentageItem = root.findViewById(R.id.progressbar4)
        val progressbar5: PowerReportPercentageItem = root.findViewById(R.id.progressbar5)
        val progressbar6: PowerReportPercentageItem = root.findViewById(R.id.progressbar6)
        val progressbar7: PowerReportPercentageItem = root.findViewById(R.id.progressbar7)
    }
}
