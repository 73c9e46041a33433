/*
 * Shows one device's motion records for a day as time ranges on a chart. onViewCreated must run
 * first, because every other method uses the lateinit text and chart views. loadData moves the
 * chart window through updateTimeRange and marks the inherited requestState as loading. It then
 * fetches the day's history in the view's lifecycle scope, puts each record's start and end on the
 * chart, and ends the state as success or error. onChartTimeSelected writes a picked time as hours
 * and minutes.
 */
package io.mirilin.dalretia.ui.main.device.detail.motion.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.common.ResultWrapper
import app.security.AppComponents
import app.ui.dispatch.ViewActionHandler
import chart.ChartData
import chartview.TimeRangeChartView
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.detail.BaseDetailFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.mirilin.product.dalretia.services.device.model.v1.enums.HistoricalPeriodType
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceScope
import kotlinx.coroutines.launch
import listeners.ActionClickListener
import resource.Resource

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
        // HH is the 24-hour clock in the default time zone, so a quarter past two in the afternoon
        // shows as 14:15.
        selectedTimeText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    // The chart shows one day: from the range's start, or the day before its end.
    override fun dayCount() = 1

    override fun updateTimeRange(endTime: Long, startTime: Long?) {
        // Without a start, the window begins chartRawTimeLength times oneHour before endTime. For
        // example, a length of 24 and a oneHour of 3600000 start it 86400000 earlier.
        chart.initStartTime = startTime ?: (endTime - chart.chartRawTimeLength * chart.oneHour.toLong())
        // Redraws so the new start shows at once.
        chart.invalidate()
    }

    /** Shows the range up to [endTime] and requests the device's motion records of that day; the request's state shows loading, then its error. */
    fun loadData(endTime: Long, startTime: Long?) {
        updateTimeRange(endTime, startTime)
        // LOADING is set before the coroutine starts, so it shows for the whole request.
        requestState.value = ResultWrapper(Resource<Any>(Status.LOADING))
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception from the fetch becomes a failed Result instead of ending the
            // coroutine.
            val records = runCatching {
                // A missing deviceUuid argument sends an empty uuid. startTime is not passed on;
                // only endTime reaches the request.
                AppComponents.fetchDeviceHistory(arguments?.getString("deviceUuid").orEmpty(), NDDeviceScope.MOTION, endTime, HistoricalPeriodType.DAY, 1)
            }
            // Only success replaces the chart data, so after a failure the chart keeps its earlier
            // ranges. Number values of any type are widened to Long.
            records.onSuccess { list -> chart.data = list.map { ChartData((it["startTime"] as Number).toLong(), (it["endTime"] as Number).toLong()) } }
            // throwable is null on success and holds the fetch's exception on error.
            requestState.value = ResultWrapper(Resource<Any>(if (records.isSuccess) Status.SUCCESS else Status.ERROR, throwable = records.exceptionOrNull()))
        }
    }
}
