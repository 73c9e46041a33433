package io.mirilin.dalretia.ui.main.device.detail.motion.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.dispatch.ViewActionHandler
import chartview.TimeRangeChartView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.detail.BaseDetailFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import listeners.ActionClickListener

class MotionDetailFragment : BaseDetailFragment(R.layout.fragment_motion_detail) {
    private lateinit var selectedTimeText: TextView
    private lateinit var chart: TimeRangeChartView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedTimeText = view.findViewById(R.id.selectedTimeText)!!
        chart = view.findViewById(R.id.motionChart)!!
        chart.timeSelectedCallback = ViewActionHandler(this, 23)
        view.findViewById<View>(R.id.motion_reload)!!.setOnClickListener(ActionClickListener(this, 2))
    }

    fun onChartTimeSelected(time: Long) {
        selectedTimeText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    // The chart shows one day: from the range's start, or the day before its end.
    override fun dayCount() = 1

    override fun updateTimeRange(endTime: Long, startTime: Long?) {
        chart.initStartTime = startTime ?: (endTime - chart.chartRawTimeLength * chart.oneHour.toLong())
        chart.invalidate()
    }
}
