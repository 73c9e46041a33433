package io.mirilin.dalretia.ui.main.device.detail

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.component.DatePickerView

/** A device detail screen: its records cover dayCount days up to the date picker's day; the range button applies them. */
abstract class BaseDetailFragment(@LayoutRes layout: Int = 0) : NDBaseFragment(layout) {
    open fun dayCount(): Int? = null

    fun datePickerView(): DatePickerView? = view?.findViewById(R.id.detail_date_picker)

    abstract fun updateTimeRange(endTime: Long, startTime: Long?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.detail_range_apply)?.setOnClickListener(ViewClickListener(this, 2))
    }
}
