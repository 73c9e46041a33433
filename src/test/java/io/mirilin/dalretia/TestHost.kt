package io.mirilin.dalretia

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity
import io.mirilin.dalretia.data.services.ServiceRepository
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.devicesettings.network.NetworkSettingActivity
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackActivity
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.Fragment
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupEntryFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// Test helpers: a fragment in a started activity, and the dialog that is showing.
fun <F : Fragment> host(fragment: F): F = fragment.also {
    Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
}

fun shownDialog(): NDDialog? {
    ShadowLooper.idleMainLooper()
    return (ShadowDialog.getLatestDialog() as? NDDialog)?.takeIf { it.isShowing }
}

class TestSheetFragment : BottomSheetDialogFragment()

fun setupActivity(vararg extras: Pair<String, String>): DeviceSetupActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), DeviceSetupActivity::class.java)
    extras.forEach { (k, v) -> intent.putExtra(k, v) }
    return Robolectric.buildActivity(DeviceSetupActivity::class.java, intent).setup().get()
}

val DeviceSetupActivity.nav: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.devicesetup_nav_host) as NavHostFragment).navController

/** The screen showing after the main looper has run. */
fun DeviceSetupActivity.screen(): Fragment {
    ShadowLooper.idleMainLooper()
    return supportFragmentManager.findFragmentById(R.id.devicesetup_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
}

/** The Smalia sign-in redirect link with [query], started as the browser starts it: in the activity that the manifest gives it. */
@Suppress("UNCHECKED_CAST")
fun smaliaLink(query: String = ""): LogInCallbackActivity {
    val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("dalretia://client.example/social-login/smalia$query"))
    val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name
    return Robolectric.buildActivity(Class.forName(target) as Class<LogInCallbackActivity>, link).setup().get()
}

/** Starts the activity that [from] started (the biometric setting) and turns biometrics on there: what that then starts. */
@Suppress("UNCHECKED_CAST")
fun enableBiometrics(from: android.app.Activity): Intent {
    waitMain { shadowOf(from).peekNextStartedActivity() != null }
    val started = shadowOf(from).nextStartedActivity
    val setup = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<AppCompatActivity>, started).setup().get()
    setup.findViewById<View>(R.id.setBiometricOn).performClick()
    waitMain { shadowOf(setup).peekNextStartedActivity() != null }
    return shadowOf(setup).nextStartedActivity
}

private val LogInCallbackActivity.host get() = supportFragmentManager.findFragmentById(R.id.login_callback_nav_host) as NavHostFragment
val LogInCallbackActivity.nav: NavController get() = host.navController
fun LogInCallbackActivity.screen(): Fragment = host.also { ShadowLooper.idleMainLooper() }.childFragmentManager.primaryNavigationFragment!!

fun DeviceSetupActivity.open(destination: Int, vararg args: Pair<String, Any?>): Fragment {
    nav.navigate(destination, bundleOf(*args))
    return screen()
}

/** Taps the dialog's button with this text. */
fun NDDialog.tap(text: String) {
    fun find(v: View): View? = if (v is Button && v.text == text) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(window!!.decorView)!!.performClick()
    ShadowLooper.idleMainLooper()
}

/** Waits for the background call's answer to reach the main thread. */
fun waitMain(done: () -> Boolean) {
    repeat(50) { if (!done()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
}

/** The detail screen that a home card of this model opens (DeviceDetailActivity with the card's directions). */
fun detailScreen(model: io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel): Fragment {
    val args = app.homeentry.ToDeviceDetailDirections(model, "gw", "d1", io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale.CELSIUS, "Dev").arguments
    val intent = Intent(RuntimeEnvironment.getApplication(), io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity::class.java).putExtras(args)
    val activity = Robolectric.buildActivity(io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity::class.java, intent).setup().get()
    return activity.supportFragmentManager.findFragmentById(R.id.detail_container)!!
}

/** NetworkSettingActivity's navigation host for gateway [uuid]. */
fun networkSettings(uuid: String): NavHostFragment = Robolectric.buildActivity(NetworkSettingActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), NetworkSettingActivity::class.java).putExtra("uuid", uuid)).setup().get()
    .supportFragmentManager.findFragmentById(R.id.network_setting_nav_host) as NavHostFragment

/** The screen showing in this host after the main looper has run. */
fun NavHostFragment.screen(): Fragment = also { ShadowLooper.idleMainLooper() }.childFragmentManager.primaryNavigationFragment!!

/** The setup that MainActivity's "Add device" starts for [kind], the one kind that the cloud offers, past its guide and check; with Bluetooth on, its scan hears [ble]. */
fun addDevice(kind: String, ble: String? = null): DeviceSetupActivity {
    io.mirilin.dalretia.ui.main.postToCloud("v1/app-settings/devices", "\"$kind\"")
    io.mirilin.dalretia.data.appsetting.AppSettingStore.instance = null
    val (main, home) = io.mirilin.dalretia.ui.main.startHome()
    shadowOf(main).clickMenuItem(R.id.action_add_device)
    waitMain { home.parentFragmentManager.fragments.singleOrNull() is DeviceSetupEntryFragment }
    val menu = (home.parentFragmentManager.fragments.single() as DeviceSetupEntryFragment).addDeviceTypeMenu
    waitMain { menu.adapter!!.itemCount == 1 }
    menu.getChildAt(0).performClick()
    if (ble != null) {
        shadowOf(main.application).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(main.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true)
        val bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter().also { shadowOf(it).setEnabled(true) }
        shadowOf(bluetooth.bluetoothLeScanner).addScanResult(android.bluetooth.le.ScanResult(bluetooth.getRemoteDevice(ble).also { shadowOf(it).setName("Pixi") }, null, 0, 0))
    }
    return Robolectric.buildActivity(DeviceSetupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().apply {
        listOf(R.id.setup_guide_next, R.id.setup_check_start).forEach { screen().view?.findViewById<View>(it)?.performClick() }
    }
}

/** Runs [test] on the detail screen of the store's service s1, once its detail posted to the cloud stand-in (these fields beside its own) has reached it; the store holds [services]. */
fun serviceDetail(fields: String, vararg services: String, test: (ServiceDetailActivity, ServiceDetailFragment) -> Unit) = cloud.DalretiaCloudStandIn(18086).use {
    services.forEach { io.mirilin.dalretia.ui.main.postToCloud("v1/services", it) }
    io.mirilin.dalretia.ui.main.postToCloud("v1/services/s1", """{"uuid":"s1","name":"Solar+","icon":"","description":"","status":"ENABLED",
        "thumbnails":[],"images":[],"info":{"provider":"Acme"},"category":{},"language":"en",$fields}""")
    val activity = Robolectric.buildActivity(ServiceDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity::class.java).putExtra("uuid", "s1")).setup().get()
    val fragment = activity.supportFragmentManager.fragments.single() as ServiceDetailFragment
    waitMain { fragment.viewModel.detail.value != null }
    test(activity, fragment)
}.also { ServiceRepository.instance = null } // its client keeps the closed stand-in's connection
