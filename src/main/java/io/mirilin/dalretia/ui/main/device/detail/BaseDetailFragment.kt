package io.mirilin.dalretia.ui.main.device.detail

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.MutableLiveData
import app.common.ResultWrapper
import app.ui.clicks.ViewClickListener
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.component.DatePickerView
import resource.Resource

/**
 * A device detail screen: its records cover dayCount days up to the date picker's day; the range button applies them.
 * Its requests show loading, then close it or show their error; it shows its pickers as bottom sheets.
 */
abstract class BaseDetailFragment(@LayoutRes layout: Int = 0) : BottomSheetDialogFragment(layout) {
    val requestState = MutableLiveData<ResultWrapper>()

    open fun dayCount(): Int? = null

    fun datePickerView(): DatePickerView? = view?.findViewById(R.id.detail_date_picker)

    abstract fun updateTimeRange(endTime: Long, startTime: Long?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.detail_range_apply)?.setOnClickListener(ViewClickListener(this, 2))
        requestState.observe(viewLifecycleOwner, UiStateObserver(this, 27))
    }

    fun errorDialogOf(result: Resource<*>): DialogConfig = requireContext().createGeneralErrorConfig(result.code)
}
