/*
 * Wraps an inflated layout's root and looks up its child views by id once, when the binding is
 * constructed, so callers reach them as typed fields instead of repeating findViewById. Each
 * lookup ends in !!, so a layout without one of the ids throws NullPointerException at
 * construction rather than at first use. The one exception is TextInputBinding.textInput, which is
 * looked up lazily on its first read.
 */
package io.mirilin.dalretia.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.home.entry.component.PowerReportPercentageItem

// View bindings of the chart screens' footer and summaries, the walk-through and the cloud Wi-Fi list.
class ChartFooterBinding(root: View) {
    /**
     * The declared type is applied as a cast on assignment, so a view of another class under the
     * id fails with ClassCastException here.
     */
    val firstView: View = root.findViewById<View>(R.id.firstView)!!
    val secondView: ImageView = root.findViewById<ImageView>(R.id.secondView)!!
    val thirdView: TextView = root.findViewById<TextView>(R.id.thirdView)!!
}

class ChartSummaryBinding(root: View) {
    val timeText: TextView = root.findViewById<TextView>(R.id.timeText)!!
    val valueText: TextView = root.findViewById<TextView>(R.id.valueText)!!
    val labelText: TextView = root.findViewById<TextView>(R.id.labelText)!!
    val secondLabelText: TextView = root.findViewById<TextView>(R.id.secondLabelText)!!
    val unitText: TextView = root.findViewById<TextView>(R.id.unitText)!!
    /**
     * totalText and chartWrapper are held as plain View, so only View members such as visibility
     * are reachable without a cast.
     */
    val totalText: View = root.findViewById<View>(R.id.totalText)!!
    val chartWrapper: View = root.findViewById<View>(R.id.chartWrapper)!!
}

/**
 * Same pattern as ChartSummaryBinding, but every text is doubled into first and second fields and
 * the single total is split into positive and negative totals.
 */
class T2msSummaryBinding(root: View) {
    val divider: View = root.findViewById<View>(R.id.divider)!!
    val firstTimeText: TextView = root.findViewById<TextView>(R.id.firstTimeText)!!
    val secondTimeText: TextView = root.findViewById<TextView>(R.id.secondTimeText)!!
    val firstValueText: TextView = root.findViewById<TextView>(R.id.firstValueText)!!
    val secondValueText: TextView = root.findViewById<TextView>(R.id.secondValueText)!!
    val firstLabelText: TextView = root.findViewById<TextView>(R.id.firstLabelText)!!
    val secondLabelText: TextView = root.findViewById<TextView>(R.id.secondLabelText)!!
    val firstUnitText: TextView = root.findViewById<TextView>(R.id.firstUnitText)!!
    val secondUnitText: TextView = root.findViewById<TextView>(R.id.secondUnitText)!!
    val positiveTotalText: TextView = root.findViewById<TextView>(R.id.positiveTotalText)!!
    val negativeTotalText: TextView = root.findViewById<TextView>(R.id.negativeTotalText)!!
    val chartWrapper: View = root.findViewById<View>(R.id.chartWrapper)!!
}

class WalkThroughBinding(root: View) {
    val firstView: ViewPager2 = root.findViewById<ViewPager2>(R.id.firstView)!!
}

class WiFiSettingCloudBinding(root: View) {
    val refreshLayout: SwipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!
}

class DeviceEntryBinding(root: View) {
    val coachText: View = root.findViewById<View>(R.id.coachText)!!
}

class TextInputBinding(root: View) {
    val submitButton: View = root.findViewById<View>(R.id.submitButton)!!
    /**
     * Unlike submitButton, this lookup waits for the first read, so a layout lacking textInput
     * only fails then; until that read the lambda keeps root referenced.
     */
    val textInput: View by lazy { root.findViewById<View>(R.id.textInput)!! }
}

class WeeklyPowerReportBinding(root: View) {
    /**
     * Each of the seven items has its own field and its own id, so code that walks all of them
     * must list the fields itself.
     */
    val progressbar1: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar1)!!
    val progressbar2: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar2)!!
    val progressbar3: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar3)!!
    val progressbar4: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar4)!!
    val progressbar5: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar5)!!
    val progressbar6: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar6)!!
    val progressbar7: PowerReportPercentageItem = root.findViewById<PowerReportPercentageItem>(R.id.progressbar7)!!
}

class BatteryReportBinding(root: View) {
    val primaryTotalText: View = root.findViewById<View>(R.id.primaryTotalText)!!
    val secondaryTotalText: View = root.findViewById<View>(R.id.secondaryTotalText)!!
    val chartWrapper: View = root.findViewById<View>(R.id.chartWrapper)!!
}
