/*
 * Receives values from an observed source for DeviceSetupCheckFragment and acts according to the
 * type fixed at construction. Type 0 takes a ResultWrapper holding gateway info and runs a
 * GatewayInfoAction. Every other type, including the 1 used by DeviceSetupAction, takes the
 * gateway list. A non-empty list leads to the model check and the Bluetooth permission flow, and
 * an empty list shows a network dialog.
 */
package app.devicesetup.scan

import app.common.ResultWrapper
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment

class GatewayListObserver(
    private val fragment: DeviceSetupCheckFragment,
    private val type: Int
) : (Any?) -> Unit {

    override operator fun invoke(obj: Any?) {
        when (type) {
            // Gateway info result
            0 -> {
                // Both casts are unchecked: a value of another type throws, and a null gateway
                // info means nothing runs.
                val result = obj as ResultWrapper
                val gatewayInfo = result.value() as GatewayInfo?
                gatewayInfo?.let { info ->
                    fragment.runAction(GatewayInfoAction(fragment, info, 0))
                }
            }
            // Gateway list: a gateway is needed before scanning
            else -> {
                // Only emptiness is checked, so any list element counts as an available gateway.
                // For example, a list of two gateways with a THERMO model goes on to
                // requestBlePermissions.
                val devices = obj as List<*>
                if (devices.isNotEmpty()) {
                    when (fragment.viewModel().deviceModel) {
                        in fragment.supportedModels -> fragment.requestBlePermissions()
                        else -> fragment.showUnsupportedModel()
                    }
                } else {
                    // Shown under dialog code 1003, with a single OK button that has no action.
                    fragment.showDialog(
                        1003,
                        NDDialog.Type.VERTICAL_ACTION,
                        fragment.getString(R.string.dialog_title_network_request),
                        fragment.getString(R.string.dialog_network_message_request),
                        DialogButton(fragment.getString(R.string.dialog_left_neutral_ok), null)
                    )
                }
            }
        }
    }
}
