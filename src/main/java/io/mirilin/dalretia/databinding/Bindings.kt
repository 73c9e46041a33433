package io.mirilin.dalretia.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import io.mirilin.dalretia.R

// View bindings of the chart screens' footer and summaries, the walk-through and the cloud Wi-Fi list.
class ChartFooterBinding(root: View) {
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
}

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
}

class WalkThroughBinding(root: View) {
    val firstView: ViewPager2 = root.findViewById<ViewPager2>(R.id.firstView)!!
}

class WiFiSettingCloudBinding(root: View) {
    val refreshLayout: SwipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!
}
