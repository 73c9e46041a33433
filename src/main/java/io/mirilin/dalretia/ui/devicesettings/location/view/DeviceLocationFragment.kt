package io.mirilin.dalretia.ui.devicesettings.location.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R

/** Where a device (the "uuid" argument) is; the type row goes on to choose the kind of place. */
class DeviceLocationFragment : Fragment(R.layout.fragment_device_location) {
    var locationType: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        locationType = arguments?.getString("locationType")
        view.findViewById<View>(R.id.device_location_type).setOnClickListener(ClickDispatcher(this, 11))
    }
}
