/*
 * Starts a BLE scan tied to a fragment's view. Each scan result becomes a DefaultNamedDevice of
 * the given model, with an empty name when the device reports none. The scan stops when the view
 * lifecycle reaches ON_DESTROY.
 */
package app.devicesetup.scan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.device.model.DefaultNamedDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** Scans for BLE devices while the fragment's view lives; each answer is handed on as a found device of [model]. */
@SuppressLint("MissingPermission")
fun Fragment.scanBle(model: NDDeviceModel, onFound: (DefaultNamedDevice) -> Unit) {
    // Returns without scanning when there is no Bluetooth adapter or no LE scanner.
    val scanner = (requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.bluetoothLeScanner ?: return
    val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) = onFound(DefaultNamedDevice(result.device.name.orEmpty(), model, result.device.address))
    }
    scanner.startScan(callback)
    // The observer is on the view lifecycle, so the scan ends with the view and not with the
    // fragment itself.
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) scanner.stopScan(callback) })
}
