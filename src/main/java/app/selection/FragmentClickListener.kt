package app.selection

import app.date.formatDate
import io.mirilin.dalretia.ui.component.chart.ChartDataAble
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import java.util.Locale

/** A chart selection on its screen; 0: the battery chart shows the tapped point's time and charge. */
class FragmentClickListener(val fragment: Any, val type: Int) : (ChartDataAble) -> Unit {
    override fun invoke(point: ChartDataAble) {
        val f = fragment as DarfonBatteryFragment
        f.chartSelectedTimeTextView.text = formatDate(point.timeMillis(), "HH:mm", Locale.getDefault())
        f.batteryPercentSelectedValueTextView.text = point.chartValue()?.toInt()?.toString() ?: "--"
    }
}
