/*
 * Handles the outcome of a device association request for DeviceSetupCheckFragment. The two public
 * constructors differ only in argument order, and that order picks the mode: (fragment, result)
 * reports success and (result, fragment) reports an error. On success the device uuid goes to
 * onDeviceAssociated. On error, status codes 403 and 409 get fixed dialogs, and every other code
 * gets a dialog built by createGeneralErrorConfig.
 */
package app.devicesetup.scan

import app.common.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import io.mirilin.product.dalretia.services.device.model.v1.NDDeviceAssociationResult

class DeviceSetupResultAction private constructor(
    private val mode: Int,
    private val result: ApiResult,
    private val fragment: DeviceSetupCheckFragment
) : () -> Unit {

    constructor(result: ApiResult, fragment: DeviceSetupCheckFragment) : this(1, result, fragment)

    constructor(fragment: DeviceSetupCheckFragment, result: ApiResult) : this(0, result, fragment)

    override operator fun invoke() {
        when (mode) {
            // Hand the uuid of the associated device to the fragment
            0 -> {
                // A null payload gives a null uuid. A payload of another type throws
                // ClassCastException.
                val association = result.data as NDDeviceAssociationResult?
                fragment.onDeviceAssociated(association?.uuid)
            }
            // Report a failed request by its status code
            else -> {
                when (result.code) {
                    // Code 403 shows the unsupported-device dialog under dialog code 1005, with a
                    // single OK button that has no action.
                    403 -> {
                        fragment.showDialog(
                            1005,
                            NDDialog.Type.VERTICAL_ACTION,
                            fragment.getString(R.string.dialog_title_not_supported_device),
                            fragment.getString(R.string.dialog_message_not_supported_device),
                            DialogButton(fragment.getString(R.string.dialog_left_neutral_ok), null)
                        )
                    }
                    // Code 409 shows the category-conflict dialog under dialog code 1004.
                    409 -> {
                        fragment.showDialog(
                            1004,
                            NDDialog.Type.VERTICAL_ACTION,
                            fragment.getString(R.string.dialog_title_category_conflict),
                            fragment.getString(R.string.dialog_message_category_conflict),
                            DialogButton(fragment.getString(R.string.dialog_left_neutral_ok), null)
                        )
                    }
                    else -> {
                        // requireContext throws IllegalStateException when the fragment is
                        // detached. In that case the error is only printed and no dialog appears.
                        try {
                            val config = fragment.requireContext().createGeneralErrorConfig(result.code)
                            fragment.showDialog(config)
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
