package app.devicesetup.scan

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import app.devicesupport.UrlLauncher

/**
 * Type picks the step: 0 checks whether setup can start, 1 opens the scan screen, and any other
 * value opens the FAQ page.
 */
class DeviceSetupAction(private val fragment: DeviceSetupCheckFragment, private val type: Int) : () -> Unit {

    override operator fun invoke() {
        when (type) {
            // Check that the device can be set up, waiting for the gateway list if one is needed
            0 -> {
                when (fragment.viewModel().availableDevice) {
                    // A CUBE needs no gateway, so it goes straight to the model check.
                    NDAvailableDevice.CUBE -> {
                        when (fragment.viewModel().deviceModel) {
                            in fragment.supportedModels -> fragment.requestBlePermissions()
                            else -> fragment.showUnsupportedModel()
                        }
                    }
                    else -> {
                        val observer = GatewayListObserver(fragment, 1)
                        // Bound to the view lifecycle, so updates stop with the view. Another call
                        // replaces the earlier observer.
                        fragment.viewModel().gatewayList.removeObservers(fragment.viewLifecycleOwner)
                        fragment.viewModel().gatewayList.observe(
                            fragment.viewLifecycleOwner, Observer { observer(it) }
                        )
                    }
                }
            }
            1 -> fragment.findNavController().navigate(R.id.action_scan_device)
            // Open the FAQ page about the cube's blue light
            else -> {
                // Any failure while logging or opening the link, such as a detached fragment, is
                // only printed.
                try {
                    LinkPageURL.CANT_SEE_CUBE_BLUE_LIGHT.logFAQEvent()
                    UrlLauncher.openUrl(fragment.requireContext(), LinkPageURL.CANT_SEE_CUBE_BLUE_LIGHT.URL)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
