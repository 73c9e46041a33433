package app.devicesetup.scan

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The device scan step; the check step opens it with the gateway's uuid. */
class ScanDeviceFragment : NDBaseFragment() {
    val args by lazy { ScanDeviceFragmentArgs.fromBundle(requireArguments()) }
}
