package io.mirilin.dalretia.ui.main.device.detail.motion.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.dispatch.ViewActionHandler
import chartview.TimeRangeChartView
import io.mirilin.dalretia.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MotionDetailFragment : Fragment(R.layout.fragment_motion_detail) {
    private lateinit var selectedTimeText: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectedTimeText = view.findViewById(R.id.selectedTimeText)!!
        view.findViewById<TimeRangeChartView>(R.id.motionChart)!!.timeSelectedCallback = ViewActionHandler(this, 23)
    }

    fun onChartTimeSelected(time: Long) {
        selectedTimeText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }
}
