package listeners

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.host
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.component.DatePickerView
import io.mirilin.dalretia.ui.devicesettings.apmode.APModePasswordFragment
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.PwdChannelsActivity
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.atto.SetupAttoCheckFragment
import io.mirilin.dalretia.ui.devicesetup.bledevice.ScanBleDeviceFragment
import io.mirilin.dalretia.ui.gallery.GalleryActivity
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.main.account.AboutActivity
import io.mirilin.dalretia.ui.main.account.ProfileActivity
import io.mirilin.dalretia.ui.main.account.ResetPasswordFragment
import io.mirilin.dalretia.ui.main.account.dealers.DealerActivity
import io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity
import io.mirilin.dalretia.ui.main.device.entry.viewholder.AirConViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.card
import io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import chartview.TimeRangeChartView
import com.google.android.exoplayer2.C
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric tests that click buttons across the app's screens and follow where each click leads.
 * Several tests open DalretiaCloudStandIn on port 18086 and point the client at it; with use, it
 * is closed when each body ends. Screens start through start, setupActivity or detailScreen, and
 * each click is followed by a drain of the main looper. Tests that depend on network checks call
 * online first, so the active network reports Wi-Fi. Asynchronous results are awaited with waitFor
 * or waitMain before asserting.
 */
@RunWith(RobolectricTestRunner::class)
class ActionClickListenerTest {
    /**
     * Read on each use, so it always refers to the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Puts each Serializable extra on the intent, then takes the activity through Robolectric's
     * setup lifecycle and returns it resumed.
     */
    private fun <A : Activity> start(type: Class<A>, vararg extras: Pair<String, java.io.Serializable>): A {
        val intent = Intent(app, type)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Gives the active network a Wi-Fi transport in the shadow ConnectivityManager, so
     * connectivity checks see a network.
     */
    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Clicks and then drains the main looper, so work posted by the click has run before the next
     * step.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }
    /**
     * Enters text into a TextInput found in the fragment's view.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<TextInput>(id).setText(text)
    /**
     * Returns the NavHost's primary navigation fragment, or its last child fragment when none is
     * marked primary.
     */
    private fun Activity.navScreen(host: Int): Fragment =
        (this as FragmentActivity).supportFragmentManager.findFragmentById(host)!!.childFragmentManager.primaryNavigationFragment
            ?: supportFragmentManager.findFragmentById(host)!!.childFragmentManager.fragments.last()

    @Test
    fun menuButtonOpensTheSideMenu() {
        val main = start(MainActivity::class.java)
        main.click(R.id.main_menu_button)
        val drawer = main.findViewById<DrawerLayout>(R.id.main_drawer)
        // Robolectric draws no frames: the slide is run by hand.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun backButtonsLeaveTheirPages() {
        // Pairs each page with its own back or close id. The activity's simple name is the failure
        // message, so a page that stays open names itself. The options page needs a model extra,
        // here CUBE.
        listOf(
            start(AboutActivity::class.java) to R.id.page_back, start(DealerActivity::class.java) to R.id.page_back,
            start(PwdChannelsActivity::class.java) to R.id.page_back, start(ProfileActivity::class.java) to R.id.profile_back,
            start(OptionsSettingActivity::class.java, "model" to NDDeviceModel.CUBE) to R.id.page_back,
            setupActivity() to R.id.devicesetup_back, start(GalleryActivity::class.java) to R.id.gallery_close,
        ).forEach { (page, back) -> page.click(back); assertTrue(page.javaClass.simpleName, page.isFinishing) }
    }

    @Test
    fun motionReloadLoadsAtThePickersTime() {
        val detail = start(DeviceDetailActivity::class.java, "model" to NDDeviceModel.MOTION)
        // Sets the picker time before the reload, so the chart is expected to load the window that
        // ends at that time.
        detail.findViewById<DatePickerView>(R.id.detail_date_picker).currentTimestamp = 100_000_000L
        detail.click(R.id.motion_reload)
        val chart = detail.findViewById<TimeRangeChartView>(R.id.motionChart)
        // The expected start is 100_000_000 minus chartRawTimeLength hours, with each hour taken
        // as the chart's oneHour value.
        assertEquals(100_000_000L - chart.chartRawTimeLength * chart.oneHour.toLong(), chart.initStartTime)
    }

    @Test
    fun profileDeletesTheAccountAfterConfirming() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        val profile = start(ProfileActivity::class.java)
        // Opens deletion, ticks the confirm box, presses the button, then confirms with "Delete"
        // in the dialog.
        profile.click(R.id.profile_delete_account)
        profile.click(R.id.confirmCheck)
        profile.click(R.id.button)
        shownDialog()!!.tap("Delete")
        // The next activity starts asynchronously; the test polls until one is queued and expects
        // SignInActivity.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun resetPasswordSendsTheNewPassword() = DalretiaCloudStandIn(18086).use {
        online()
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        val profile = start(ProfileActivity::class.java)
        profile.click(R.id.profile_reset_password)
        // The reset screen opens inside the profile's nav host, so navScreen is used to find it
        // there.
        val screen = profile.navScreen(R.id.profile_nav_host) as ResetPasswordFragment
        screen.type(R.id.passwordInput, "n3w")
        profile.click(R.id.submitButton)
        // The result arrives asynchronously; the test waits for SUCCESS, and the assertion repeats
        // that check so a timeout shows up as a failure.
        waitFor { screen.passwordResult.value?.status == Status.SUCCESS }
        assertEquals(Status.SUCCESS, screen.passwordResult.value?.status)
    }

    @Test
    fun pwdBoardOpensItsChannelsOrSaysThereAreNone() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        // "b1" hosts one channel device, "c1", while "b2" hosts none.
        device(NDDevice("b1", NDDeviceModel.PWD_BOARD, "Board"))
        device(NDDevice("b2", NDDeviceModel.PWD_BOARD, "Empty"))
        device(NDDevice("c1", NDDeviceModel.MODEL_4, "Channel", hostUuid = "b1"))
        val empty = start(DeviceDetailActivity::class.java, "model" to NDDeviceModel.PWD_BOARD, "deviceUuid" to "b2")
        // The detail loads asynchronously; waiting for the name ensures the board's data has
        // arrived before clicking.
        waitFor { empty.findViewById<TextView>(R.id.pwd_board_name)?.text == "Empty" }
        empty.click(R.id.pwd_board_channels)
        // A board with no channels is expected to show a dialog instead of opening a page.
        assertTrue(shownDialog() != null)
        val board = start(DeviceDetailActivity::class.java, "model" to NDDeviceModel.PWD_BOARD, "deviceUuid" to "b1")
        waitFor { board.findViewById<TextView>(R.id.pwd_board_name)?.text == "Board" }
        board.click(R.id.pwd_board_channels)
        val next = shadowOf(board).nextStartedActivity
        // The channels page is expected to be opened with deviceId "b1".
        assertEquals(PwdChannelsActivity::class.java.name to "b1", next.component!!.className to next.getStringExtra("deviceId"))
        // Built from the very intent the detail started, so it gets the same extras.
        val channels = Robolectric.buildActivity(PwdChannelsActivity::class.java, next).setup().get()
        val list = channels.findViewById<android.view.ViewGroup>(R.id.serviceList)
        waitFor { list?.childCount == 1 }
        list.getChildAt(0).performClick()
        val nav = (channels.supportFragmentManager.findFragmentById(R.id.page_container) as NavHostFragment).navController
        // Clicking the single row is expected to navigate to the channel detail with channelNumber
        // 1.
        assertEquals(R.id.pwdChannelDetailFragment to 1, nav.currentDestination!!.id to nav.currentBackStackEntry!!.arguments!!.getInt("channelNumber"))
    }

    @Test
    fun attoPidGoesOnToItsCheckWhichAsksAboutTheLight() = DalretiaCloudStandIn(18086).use {
        online()
        // Opens setup for an ATTO and enters PID "PID123" on the first screen.
        val setup = setupActivity(EXTRA_DEVICE to "ATTO")
        setup.screen().type(R.id.pidInput, "PID123")
        setup.click(R.id.pidNext)
        assertTrue(setup.screen() is SetupAttoCheckFragment)
        // The PID entered is expected to be stored in the setup view model as deviceId.
        assertEquals("PID123", setup.viewModel.deviceId)
        setup.click(R.id.setup_atto_check_start)
        // "No" goes through the check's dialog action (UiStateObserver 24) to the FAQ about the light.
        shownDialog()!!.tap(setup.getString(R.string.atto_check_no))
        // The FAQ is expected to open as an ACTION_VIEW intent.
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // "Yes" goes on to the Atto's stable connection.
        setup.click(R.id.setup_atto_check_start)
        shownDialog()!!.tap(setup.getString(R.string.atto_check_yes))
        assertTrue(setup.screen() is io.mirilin.dalretia.ui.devicesetup.atto.StableConnectionFragment)
        // Its check finds no Atto of that PID online in the cloud.
        io.mirilin.dalretia.waitMain { shownDialog() != null }
        // The failed check is expected to show a dialog of type HORIZONTAL_ACTION.
        assertEquals(io.mirilin.dalretia.architecture.ui.dialog.NDDialog.Type.HORIZONTAL_ACTION, shownDialog()!!.config.type)
        // Once the cloud holds it online, the check goes on to the finish, naming it.
        shownDialog()!!.dismiss()
        device(NDDevice("PID123", NDDeviceModel.ATTO, "Atto", NDDevice.OnlineStatus.ONLINE))
        // Going back returns to the check screen, so the start button can be pressed again now
        // that the cloud holds the Atto online.
        setup.onBackPressedDispatcher.onBackPressed().also { ShadowLooper.idleMainLooper() }
        setup.click(R.id.setup_atto_check_start)
        shownDialog()!!.tap(setup.getString(R.string.atto_check_yes))
        // Waits until the finish screen's message view exists before reading it.
        waitFor { setup.findViewById<TextView>(R.id.setup_finish_message) != null }
        assertEquals("Atto is ready.", setup.findViewById<TextView>(R.id.setup_finish_message).text)
    }

    @Test
    fun airconRingOpensItsMenuWhoseCloseClosesIt() {
        // Builds the card directly, with no activity; the ring click is expected to show a dialog
        // menu.
        val holder = AirConViewHolder(card(R.layout.card_device_aircon, NDDeviceModel.AIR_CONDITIONER))
        holder.ring.performClick()
        val menu = ShadowDialog.getLatestDialog()
        assertTrue(menu.isShowing)
        menu.findViewById<View>(R.id.aircon_menu_close).performClick()
        // The menu's own close button is expected to dismiss it.
        assertFalse(menu.isShowing)
    }

    @Test
    fun landscapeRealTimeCloseLeaves() {
        // Starts a SMART_METER detail in real-time mode for "m1"; its landscape close button is
        // expected to finish the activity.
        val detail = start(DeviceDetailActivity::class.java, "model" to NDDeviceModel.SMART_METER, "showRealTime" to true, "deviceUuid" to "m1")
        detail.click(R.id.land_real_time_close)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun apModeGuideLeadsToThePasswordWhoseFailedJoinShowsAnError() {
        val setup = setupActivity()
        // Set before navigating, so the guide passes it on and the password screen's args carry
        // "AP-1".
        setup.viewModel.ssid = "AP-1"
        setup.nav.navigate(R.id.apModeGuideFragment)
        // Called here for the screen change it triggers; the result is not used.
        setup.screen()
        setup.click(R.id.ap_mode_next)
        val screen = setup.screen() as APModePasswordFragment
        assertEquals("AP-1", screen.args.ssid)
        screen.type(R.id.passwordInput, "pw")
        setup.click(R.id.ap_mode_connect)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The click is expected to register exactly one network callback. Reporting it unavailable
        // stands for a failed join, which should set ERROR.
        shadowOf(cm).networkCallbacks.single().onUnavailable()
        ShadowLooper.idleMainLooper()
        assertEquals(Status.ERROR, screen.passwordResult.value?.status)
    }

    @Test
    fun airConSetupGoesThroughItsStepsAndLeaves() {
        online()
        // Starts options for BEEP. The same button is pressed four times: it should move to guide,
        // then check, then finish, and the fourth press should finish the activity.
        val options = start(OptionsSettingActivity::class.java, "model" to NDDeviceModel.BEEP)
        val nav = (options.supportFragmentManager.findFragmentById(R.id.page_container) as NavHostFragment).navController
        options.click(R.id.ac_setup_button)
        assertEquals(R.id.acSetupGuideFragment, nav.currentDestination?.id)
        options.click(R.id.ac_setup_button)
        assertEquals(R.id.acSetupCheckFragment, nav.currentDestination?.id)
        options.click(R.id.ac_setup_button)
        assertEquals(R.id.acSetupFinishFragment, nav.currentDestination?.id)
        options.click(R.id.ac_setup_button)
        assertTrue(options.isFinishing)
    }

    @Test
    fun bleScanHelpOpensTheReflectorFaq() {
        // A general BLE device's setup opens the BLE scan (DeviceSetupEntry's action_device_setup_entry_to_general_ble).
        val scan = setupActivity(EXTRA_DEVICE to "GENERAL_BLE").screen() as ScanBleDeviceFragment
        // Fills the list so the adapter has rows to build.
        scan.refreshList()
        val list = scan.requireView() as ListView
        // The last row is expected to open FIND_RACTOR_MAC_ADDRESS as the started intent's data.
        list.adapter.getView(list.adapter.count - 1, null, list).performClick()
        assertEquals(LinkPageURL.FIND_RACTOR_MAC_ADDRESS.URL, shadowOf(app).nextStartedActivity.dataString)
    }
    @Test
    fun camLiveViewControlsSetTracksAndOpenMenus() = DalretiaCloudStandIn(18086).use {
        // The same base URL the client uses is where the stream is posted below.
        val url = DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url))).config.baseUrl
        val body = "{\"url\":\"http://localhost/cam.mp4\",\"startMs\":0}".toRequestBody()
        // Posts a stream for "d1" with URL and startMs to the cloud before the detail opens, so
        // the camera has something to play.
        OkHttpClient().newCall(Request.Builder().url(url + "v1/devices/d1/stream").post(body).build()).execute().close()
        val cam = io.mirilin.dalretia.detailScreen(NDDeviceModel.CAM) as CamDetailFragment
        // Waits until the player has autoPlay set, so the controls and the playback exist.
        io.mirilin.dalretia.waitMain { cam.videoPlayer.autoPlay }
        val control = cam.videoPlayer.controls
        val player = cam.videoPlayer.controller.playback!!
        // Disables audio first, so the later check shows that the menu turned it back on.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
        val rows = control.p.contentView as RecyclerView
        // Measures and lays out the popup's rows at 400 by 400, so that getChildAt finds them.
        fun tap(row: Int) = rows.run { measure(400, 400); layout(0, 0, 400, 400); getChildAt(row).performClick() }
        // The first selection, rows 1 then 0, is expected to leave "Auto" at index 1 of
        // control.k.g and to remove audio from the disabled track types.
        control.E.performClick()
        tap(1)
        tap(0)
        assertEquals("Auto" to false, control.k.g[1] to (C.TRACK_TYPE_AUDIO in player.trackSelectionParameters.disabledTrackTypes))
        control.findViewById<View>(R.id.exo_overflow_show).performClick()
        (control.findViewById<View>(R.id.exo_overflow_hide).parent as android.view.ViewGroup).getChildAt(0).performClick()
        tap(0)
        assertEquals(C.SELECTION_FLAG_FORCED.inv(), player.trackSelectionParameters.ignoredTextSelectionFlags)
        assertFalse(control.p.isShowing)
    }

    @Test
    fun temperatureSheetCloseLeavesWithoutAPick() {
        val activity = start(io.mirilin.dalretia.ui.devicesettings.notification.NotificationSettingActivity::class.java, "model" to NDDeviceModel.THERMO)
        val row = activity.findViewById<TextView>(R.id.thermoNtTemperature)
        // The click shows an options sheet; the looper is drained so that the sheet appears.
        row.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.option_picker_close).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isShowing)
        // Closing without a pick is expected to leave the row showing the default
        // notification_temperature text.
        assertEquals(activity.getString(R.string.notification_temperature), row.text)
    }
}
