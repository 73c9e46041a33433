package app.dispatch

import android.widget.TextView
import androidx.fragment.app.Fragment
import app.date.formatDate
import app.format.formatValue
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.component.chart.ChartDataAble
import java.util.Locale

/**
 * A chart screen's selection: shows the tapped point's time and value in its summary. Type 3 (the
 * T2MS chart) writes its first summary row; 2, 5, 8 and 12 (PV, battery report, fuel cell, solar)
 * their single one.
 */
class ChartCallbackListener(val fragment: Fragment, val type: Int) : (ChartDataAble) -> Unit {
    override fun invoke(point: ChartDataAble) {
        val view = fragment.requireView()
        val (timeId, valueId) = if (type == 3) R.id.firstTimeText to R.id.firstValueText else R.id.timeText to R.id.valueText
        view.findViewById<TextView>(timeId).text = formatDate(point.timeMillis(), "HH:mm", Locale.getDefault())
        view.findViewById<TextView>(valueId).text = point.chartValue()?.let(::formatValue) ?: "--"
    }
}
