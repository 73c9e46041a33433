package io.mirilin.dalretia.ui.devicesetup.general

import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The setup's entry: the menu of device kinds to add; only the members app.belsavel calls. */
class DeviceSetupEntryFragment : NDBaseFragment() {
    lateinit var addDeviceTypeMenu: RecyclerView
}
