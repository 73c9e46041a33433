package io.mirilin.dalretia.ui.main.device.detail.smartmeter.fragment

import android.os.Bundle
import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener

/** A smart meter's real-time chart in landscape, opened as its detail with showRealTime; its close button leaves it. */
class LandRealTimeFragment : NDBaseFragment(R.layout.fragment_land_real_time) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.land_real_time_close)!!.setOnClickListener(ActionClickListener(this, 16))
    }
}
