/*
 * Drives the Bluetooth and location checks of DeviceSetupCheckFragment by calling its request and
 * result methods directly. It then reads the navigation destination, the started intents and the
 * shown dialogs. The activity and fragment are built for each test instance, so every test starts
 * on the check screen.
 */
package app.devicesetup.scan

import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import io.mirilin.dalretia.R
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothPermissionFragmentTest {
    private val activity = setupActivity()
    private val check = activity.screen() as DeviceSetupCheckFragment

    /**
     * Grants BLUETOOTH_SCAN, declares BLE support and sets the adapter state. The two callers
     * differ only in whether Bluetooth is on.
     */
    private fun granted(enabled: Boolean) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled)
    }

    @Test
    fun grantedAndBluetoothOnOpensScan() {
        granted(true)
        check.requestBlePermissions()
        activity.screen()
        assertEquals(R.id.scanDeviceFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun bluetoothOffAsksToEnableAndCancelLeaves() {
        granted(false)
        check.requestBlePermissions()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Cancelling the enable request, with result code 3, leaves navigation on the check
        // fragment.
        check.onActivityResult(3, Activity.RESULT_CANCELED, null)
        assertEquals(R.id.deviceSetupCheckFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun deniedShowsSettingsDialog() {
        // A denied scan permission, with request code 5, shows a dialog whose "Go to Settings"
        // opens the app's details settings.
        check.onRequestPermissionsResult(5, arrayOf(BLUETOOTH_SCAN), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = shownDialog()!!
        assertEquals("Allow Dalretia to use Bluetooth", dialog.config.title)
        dialog.tap("Go to Settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun locationOffShowsGpsDialog() {
        val locations = activity.getSystemService(LocationManager::class.java)
        // With both GPS and network providers off, checkLocationEnabled shows a dialog that leads
        // to the location source settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        check.checkLocationEnabled()
        shownDialog()!!.tap("Go to Settings")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun cameraAnswers() {
        // Request code 4 with empty results shows a dialog whose id is also 4. After Cancel, a
        // granted result for the same code moves on to scanning.
        check.onRequestPermissionsResult(4, arrayOf(), intArrayOf())
        assertEquals(4, shownDialog()!!.config.id)
        shownDialog()!!.tap("Cancel")
        check.onRequestPermissionsResult(4, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.screen()
        assertEquals(R.id.scanDeviceFragment, activity.nav.currentDestination!!.id)
    }
}
