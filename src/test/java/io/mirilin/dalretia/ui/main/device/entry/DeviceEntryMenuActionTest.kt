package io.mirilin.dalretia.ui.main.device.entry

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.location.view.DeviceLocationFragment
import io.mirilin.dalretia.ui.devicesettings.network.CubeNetworkSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.motion.MotionNtSettingFragment
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.postToCloud
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

// A long press on a home card opens the device's setting menu; each entry runs its action.
@RunWith(RobolectricTestRunner::class)
class DeviceEntryMenuActionTest {

    private val cloud = DalretiaCloudStandIn(18086)
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        cloud.close()
        // Clears the singleton so the next test starts without the instance this test's activity
        // created.
        NDDalretia.mInstance = null
    }

    /**
     * Entries are picked by index, so each position passed by a test is tied to the menu's order
     * for a MOTION device, and reordering the menu breaks these tests. before runs once the menu
     * has children and just before the click.
     */
    private fun tap(entry: Int, before: () -> Unit = {}) {
        device(NDDevice("g1", NDDeviceModel.MOTION, "Hall", hostUuid = "h"))
        // startHome yields a pair: the activity, kept for later intent and view checks, and the
        // home screen whose recycler holds the cards.
        val home = startHome().also { activity = it.first }.second
        // The long click waits until exactly one card is on screen, since the card for the
        // registered device is not there at once.
        waitFor { home.recycler().childCount == 1 }
        home.recycler().getChildAt(0).performLongClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
        // Looked up afresh on each call because the menu fragment only appears after the long
        // click; any missing step yields null, which the wait below counts as zero children.
        val menu = { (host.childFragmentManager.fragments.last() as? DeviceEntryFragment)?.view?.findViewById<LinearLayout>(R.id.device_entry_menu) }
        waitFor { (menu()?.childCount ?: 0) > 0 }
        before()
        menu()!!.getChildAt(entry).performClick()
    }

    private fun toast(): String? {
        // Entry actions post their toast later, so this polls before reading the latest one.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun optionsOpenTheOptionSettings() {
        tap(0)
        // The options entry starts an activity, so the intent is read from the shadow activity:
        // its class name plus the device uuid as the "uuid" extra.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity", "g1"),
            listOf(started.component!!.className, started.getStringExtra("uuid")))
    }

    @Test
    fun syncDeviceShowsItAgain() {
        lateinit var name: TextView
        // The name is blanked after the menu is built but before the click, so seeing "Hall" again
        // shows that the sync entry rebound the card.
        tap(1) { name = activity.findViewById(R.id.device_entry_name); name.text = "" }
        waitFor { name.text.isNotEmpty() }
        assertEquals("Hall", name.text.toString())
    }

    @Test
    fun syncGatewaySaysSynced() {
        tap(4)
        assertEquals("Synced", toast())
    }

    @Test
    fun firmwareUpdateIsSentOnConfirm() {
        tap(7)
        // The update asks for confirmation first, and the dialog title carries the device name.
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Update Hall?", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val kept = { OkHttpClient().newCall(Request.Builder().url("http://localhost:18086/v1/devices/g1/firmware").build()).execute().body!!.string() }
        waitFor { kept() == "[{}]" }
        assertEquals("[{}]", kept())
    }

    @Test
    fun smaliaFirmwareShowsTheNextVersion() {
        // The version is seeded before the tap, so the entry's check finds 2.1 and puts it in the
        // toast.
        postToCloud("v1/firmwares", "\"2.1\"")
        tap(8)
        assertEquals("Firmware 2.1 is available", toast())
    }

    @Test
    fun aboutOpensTheFaq() {
        tap(6)
        // The about entry opens the FAQ link, which is checked as the started intent's data
        // string.
        assertEquals(io.mirilin.dalretia.url.LinkPageURL.ABOUT_FAQ.URL, shadowOf(activity).nextStartedActivity.dataString)
    }

    // Location, notification and network entries open their settings screens.
    private fun open(entry: Int, container: Int): Any {
        tap(entry)
        val started = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.component!!.className) as Class<AppCompatActivity>
        // Builds the started activity from the same intent so its extras reach the screen, then
        // takes the fragment in the given container.
        val shown = Robolectric.buildActivity(type, started).setup().get().supportFragmentManager.findFragmentById(container)!!
        // A NavHostFragment container is unwrapped to its first child fragment; any other fragment
        // is returned as is.
        return (shown as? NavHostFragment)?.childFragmentManager?.fragments?.first() ?: shown
    }

    /**
     * Location and network screens receive the device uuid, while the notification screen receives
     * the device model as "model".
     */
    @Test
    fun locationOpensTheDevicesLocation() =
        assertEquals("g1", (open(3, R.id.device_location_container) as DeviceLocationFragment).requireArguments().getString("uuid"))

    @Test
    fun notificationsOpenTheModelsSettings() =
        assertEquals(NDDeviceModel.MOTION, (open(5, R.id.notification_setting_container) as MotionNtSettingFragment).requireArguments().get("model"))

    @Test
    fun networkOpensTheCubeNetworkSettings() =
        assertEquals("g1", (open(9, R.id.network_setting_nav_host) as CubeNetworkSettingFragment).requireArguments().getString("uuid"))
}
