/*
 * The setup's check step. Start, the FAQ link and a granted Bluetooth permission run
 * DeviceSetupAction kinds 0, 2 and 1; a settings request navigates up. Gateways load on the first
 * creation, and their info goes to GatewayListObserver. A pending association from the scan step
 * is observed once and then cleared; its success or error goes to DeviceSetupResultAction, and
 * onDeviceAssociated moves on to the dealer step with the uuid.
 */
package io.mirilin.dalretia.ui.devicesetup.general

import app.ui.support.setupToolbar
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.common.ApiResult
import app.devicesetup.scan.BluetoothPermissionFragment
import app.devicesetup.scan.DeviceSetupAction
import app.devicesetup.scan.DeviceSetupResultAction
import app.devicesetup.scan.GatewayListObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog

/**
 * The setup's check step: start checks the device and its gateway, then Bluetooth, then opens the
 * scan; the FAQ link explains the cube's blue light.
 */
class DeviceSetupCheckFragment : BluetoothPermissionFragment() {

    private val setupViewModel: DeviceSetupViewModel by activityViewModels()

    /** Association answers: success goes on with the device, an error shows its dialog. */
    val associationObserver = Observer<ApiResult> {
        // LOADING and any other status are ignored. The success and error cases build
        // DeviceSetupResultAction with the result and the fragment in opposite argument order.
        when (it.status) {
            ApiResult.Status.SUCCESS -> runAction(DeviceSetupResultAction(this, it))
            ApiResult.Status.ERROR -> runAction(DeviceSetupResultAction(it, this))
            else -> Unit
        }
    }

    fun viewModel() = setupViewModel

    override fun getLayoutResId() = R.layout.fragment_device_setup_check

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, R.id.setup_toolbar, R.string.app_name)
        view.requireViewById<View>(R.id.setup_check_start).setOnClickListener { DeviceSetupAction(this, 0)() }
        view.requireViewById<View>(R.id.setup_check_faq).setOnClickListener { DeviceSetupAction(this, 2)() }
        val gatewayInfo = GatewayListObserver(this, 0)
        setupViewModel.gatewayInfo.observe(viewLifecycleOwner) { gatewayInfo(it) }
        // Loads only on the first creation and only while no gateway list exists, so a recreated
        // view reuses the loaded list.
        if (savedInstanceState == null && setupViewModel.gatewayList.value == null) setupViewModel.loadGateways()
        // Back from the scan step, the found device's association is answered here (once).
        setupViewModel.association?.observe(viewLifecycleOwner, associationObserver)
        // Cleared after observing, so a later view creation does not subscribe again. The observer
        // attached here lasts until this view is destroyed.
        setupViewModel.association = null
    }

    override fun onPermissionGranted() = DeviceSetupAction(this, 1)()

    override fun onSettingsRequested() {
        findNavController().navigateUp()
    }

    fun runAction(action: () -> Unit) = action()

    /**
     * Shows a vertical dialog with one OK button.
     */
    fun showUnsupportedModel() = showDialog(
        1006, NDDialog.Type.VERTICAL_ACTION, getString(R.string.dialog_title_unsupported_model),
        getString(R.string.dialog_message_unsupported_model), DialogButton(getString(R.string.dialog_left_neutral_ok)),
    )

    fun onDeviceAssociated(uuid: String?) {
        // A null uuid stops here, without navigating.
        uuid ?: return
        // The uuid is passed to the dealer step under the "uuid" key.
        findNavController().navigate(R.id.action_device_setup_check_to_belsavel, bundleOf("uuid" to uuid))
    }
}
