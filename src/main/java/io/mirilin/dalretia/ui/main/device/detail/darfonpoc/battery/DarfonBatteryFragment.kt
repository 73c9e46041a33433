package io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.batterydata.BatteryPercentPoint
import app.ui.dispatch.ViewActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.component.chart.LineChartWrapper
import io.mirilin.dalretia.ui.main.device.detail.ChartDataViewModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceScope

class DarfonBatteryFragment : Fragment(R.layout.fragment_darfon_battery) {
    val viewModel: ChartDataViewModel by viewModels()
    lateinit var lineChartWrapper: LineChartWrapper
    lateinit var footerBackground: View
    lateinit var footerText: View
    lateinit var footerIcon: View
    lateinit var vDivider: View
    lateinit var chartSelectedTimeTextView: TextView
    lateinit var batteryUsageSelectedValueTextView: TextView
    lateinit var batteryUsageSelectedValueUnit: TextView
    lateinit var batteryPercentSelectedValueTextView: TextView
    lateinit var batteryPercentSelectedValueUnit: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lineChartWrapper = view.findViewById(R.id.lineChartWrapper)!!
        footerBackground = view.findViewById(R.id.footerBackground)!!
        footerText = view.findViewById(R.id.footerText)!!
        footerIcon = view.findViewById(R.id.footerIcon)!!
        vDivider = view.findViewById(R.id.vDivider)!!
        chartSelectedTimeTextView = view.findViewById(R.id.chartSelectedTimeTextView)!!
        batteryUsageSelectedValueTextView = view.findViewById(R.id.batteryUsageSelectedValueTextView)!!
        batteryUsageSelectedValueUnit = view.findViewById(R.id.batteryUsageSelectedValueUnit)!!
        batteryPercentSelectedValueTextView = view.findViewById(R.id.batteryPercentSelectedValueTextView)!!
        batteryPercentSelectedValueUnit = view.findViewById(R.id.batteryPercentSelectedValueUnit)!!
        // No chart data has come yet: the chart starts empty.
        lineChartWrapper.setEmptyDataCallback(ViewActionHandler(this, 1))
        ViewActionHandler(this, 1)(true)
        viewModel.chartData.observe(viewLifecycleOwner, UiStateObserver(this, 5))
        // The battery's stored-electricity records, in percent.
        arguments?.getString("deviceUuid")?.let { viewModel.load(it, scope = NDDeviceScope.BATTERY) { p -> p.map { BatteryPercentPoint(it.time, it.value.toInt()) } } }
    }

    /** Shows or hides the selected point's summary. */
    fun setSelectedVisible(visible: Boolean) {
        val state = if (visible) View.VISIBLE else View.GONE
        chartSelectedTimeTextView.visibility = state
        batteryPercentSelectedValueTextView.visibility = state
        batteryPercentSelectedValueUnit.visibility = state
    }
}
