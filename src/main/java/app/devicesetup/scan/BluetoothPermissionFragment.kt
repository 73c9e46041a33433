/*
 * Runs the permission and readiness checks a device-setup screen needs before Bluetooth or camera
 * work, and calls the subclass's onPermissionGranted once every check passes.
 * requestBlePermissions picks permissions by SDK level, the system answers in
 * onRequestPermissionsResult by request code, and the flow goes on through checkLocationEnabled
 * (below API 31 only) and ensureBluetoothEnabled. Turning Bluetooth on goes through
 * startActivityForResult and comes back in onActivityResult, where a refusal navigates up. Each
 * refusal or rationale case shows a dialog whose buttons are DialogActionCallback objects,
 * numbered 0 to 5, that run the matching action.
 */
package app.devicesetup.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

abstract class BluetoothPermissionFragment : BottomSheetDialogFragment() {

    abstract fun onSettingsRequested()
    abstract fun onPermissionGranted()

    /**
     * Fixed when the fragment is built: below API 31 (S) only fine location is requested, and from
     * S on the scan and connect permissions are requested together.
     */
    val requiredPermissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * DeviceSetupAction and GatewayListObserver test the view model's device model against this
     * list before they call requestBlePermissions.
     */
    val supportedModels = arrayListOf(
        NDDeviceModel.CUBE,
        NDDeviceModel.MOTION,
        NDDeviceModel.THERMO,
        NDDeviceModel.BEEP
    )

    /**
     * Final, so subclasses cannot take over this result. Only REQUEST_ENABLE_BT is handled here:
     * RESULT_OK finishes the flow, and any other code, such as a cancelled enable prompt, leaves
     * the screen with navigateUp.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_ENABLE_BT == requestCode) {
            if (RESULT_OK == resultCode) {
                onPermissionGranted()
            } else {
                findNavController().navigateUp()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (BLE_PERMISSION == requestCode) {
            // Only the first grant result is read, and an empty array counts as a denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog()
            } else {
                // Below S, a location grant still needs a location provider switched on before the
                // Bluetooth check.
                checkLocationEnabled()
            }
        } else if (CAMERA_PERMISSION == requestCode) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showCameraPermissionDeniedDialog()
            } else {
                onPermissionGranted()
            }
        } else if (BLE31_PERMISSION == requestCode) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog()
            } else {
                // On S and later the location-provider check is skipped and the flow goes straight
                // to the adapter state.
                ensureBluetoothEnabled()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @SuppressLint("MissingPermission")
    fun requestBlePermissions() {
        // If the permission is already granted, the flow moves on. If the rationale flag is true,
        // the user has denied before, so a dialog pointing to settings is shown. Otherwise the
        // system prompt is raised.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkLocationEnabled()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionDeniedDialog()
            } else {
                requestPermissions(requiredPermissions, BLE_PERMISSION)
            }
        } else {
            // Only BLUETOOTH_SCAN is checked here, although requiredPermissions also asks for
            // BLUETOOTH_CONNECT.
            val permissionStatus = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            )
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                ensureBluetoothEnabled()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                showPermissionDeniedDialog()
            } else {
                requestPermissions(requiredPermissions, BLE31_PERMISSION)
            }
        }
    }

    /**
     * requireActivity throws if the fragment is detached. On a device without the Bluetooth LE
     * feature, neither branch runs and the flow ends with no callback or dialog.
     */
    fun ensureBluetoothEnabled() {
        val context: Context = requireActivity()
        val pm = context.packageManager
        if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            if (bluetoothAdapter.isEnabled) {
                onPermissionGranted()
            } else {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // The user's answer comes back in onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(
                    enableBtIntent,
                    REQUEST_ENABLE_BT
                )
            }
        }
    }

    /**
     * Follows the same three-way check as the Bluetooth path, but success calls
     * onPermissionGranted directly, with no location or adapter check. An IllegalArgumentException
     * is only printed.
     */
    fun requestCameraPermission() {
        try {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onPermissionGranted()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showCameraPermissionDeniedDialog()
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION
                )
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Either the GPS provider or the network provider being on is enough. The dialog appears only
     * when both are off.
     */
    fun checkLocationEnabled() {
        try {
            val locationManager =
                requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled: Boolean =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled: Boolean =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            if (!isGpsEnabled && !isNetworkEnabled) {
                showLocationDisabledDialog()
            } else {
                ensureBluetoothEnabled()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Opened under request code BLE31_PERMISSION on every SDK level. The settings button runs
     * callback mode 4 and the cancel button runs mode 5, which falls to onSettingsRequested.
     */
    fun showPermissionDeniedDialog() {
        val app = getString(R.string.app_name)
        showDialog(
            BLE31_PERMISSION,
            NDDialog.Type.HORIZONTAL_ACTION,
            String.format(getString(R.string.dialog_title_require_bluetooth_permission), app),
            String.format(getString(R.string.dialog_message_require_bluetooth_permission), app),
            DialogButton(getString(R.string.dialog_right_positive_go_to_settings), null).apply {
                onClick = DialogActionCallback(this@BluetoothPermissionFragment, 4)
            },
            DialogButton(getString(R.string.dialog_left_negative_cancel), null).apply {
                onClick = DialogActionCallback(this@BluetoothPermissionFragment, 5)
            }
        )
    }

    /**
     * Its buttons run callback modes 2 and 3.
     */
    fun showCameraPermissionDeniedDialog() {
        val app = getString(R.string.app_name)
        showDialog(
            CAMERA_PERMISSION,
            NDDialog.Type.HORIZONTAL_ACTION,
            String.format(getString(R.string.dialog_title_require_camera_permission), app),
            String.format(getString(R.string.dialog_message_require_camera_permission), app),
            DialogButton(getString(R.string.dialog_right_positive_go_to_settings), null).apply {
                onClick = DialogActionCallback(this@BluetoothPermissionFragment, 2)
            },
            DialogButton(getString(R.string.dialog_left_negative_cancel), null).apply {
                onClick = DialogActionCallback(this@BluetoothPermissionFragment, 3)
            }
        )
    }

    /**
     * The title is formatted with the app name but the message is not. Mode 0 opens the system
     * location settings and mode 1 calls onSettingsRequested.
     */
    fun showLocationDisabledDialog() {
        val app = getString(R.string.app_name)
        showDialog(
            CHECK_LOCATION,
            NDDialog.Type.HORIZONTAL_ACTION,
            String.format(getString(R.string.dialog_title_enable_phone_gps), app),
            getString(R.string.dialog_message_enable_phone_gps),
            DialogButton(getString(R.string.dialog_right_positive_go_to_settings), null).apply {
                onClick = DialogActionCallback(this@BluetoothPermissionFragment, 0)
            },
            DialogButton(getString(R.string.dialog_left_negative_later), null).apply {
                onClick = DialogActionCallback(this@BluetoothPermissionFragment, 1)
            }
        )
    }

    /**
     * BLE_PERMISSION, BLE31_PERMISSION and CAMERA_PERMISSION key the permission prompts.
     * REQUEST_ENABLE_BT keys the activity result. CHECK_LOCATION, BLE31_PERMISSION and
     * CAMERA_PERMISSION also serve as dialog request codes.
     */
    companion object {
        const val REQUEST_ENABLE_BT = 3
        private const val BLE31_PERMISSION = 5
        private const val BLE_PERMISSION = 1
        private const val CAMERA_PERMISSION = 4
        private const val CHECK_LOCATION = 2
    }
}
