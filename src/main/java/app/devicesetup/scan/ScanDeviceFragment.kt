package app.devicesetup.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.security.AppComponents
import compat.loader.ResourceProvider
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import scan.ScanDeviceHost

/** The device scan step; the check step opens it with the gateway's uuid. */
class ScanDeviceFragment : NDBaseFragment() {
    val args by lazy { ScanDeviceFragmentArgs.fromBundle(requireArguments()) }

    /** The help of this step: its two-step flow (check, then scan) is AppComponents' variant 11. */
    val guide: ResourceProvider = AppComponents(11)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScanDeviceHost(inflater.context).apply { setEntries(guide.getEntries()) }
}
