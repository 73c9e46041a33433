/*
 * Robolectric tests that drive the app's screens and check what each tap, LiveData value or
 * incoming link makes them do. Most tests build an activity or host a fragment, then set
 * view-model LiveData, perform clicks or open links. They then assert on the next started intent,
 * the dialog shown by `shownDialog`, or view state. Several tests share static state:
 * `PlayAppUpdate.status`, `NDDalretia.mInstance`, `AccountAgent.accountInfo` and the view model
 * factory's instance, and these are reset after use. Tests that talk to the cloud run against a
 * `DalretiaCloudStandIn` on localhost port 18086, waiting on background work by sleeping and
 * idling the main looper in turn.
 */
package app.ui.dispatch

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.driver.AndroidSQLiteDriver
import chart.ChartData
import cloud.DalretiaCloudStandIn
import chartview.TimeRangeChartView
import deviceevent.DeviceEvent
import deviceevent.WarningEvent
import io.mirilin.dalretia.R
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.smaliaLink
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.data.user.AccountData
import io.mirilin.dalretia.storage.preference.Preference
import io.mirilin.dalretia.ui.devicesettings.notification.motion.MotionNtSettingFragment
import io.mirilin.dalretia.ui.devicesettings.notification.motion.Sensitivity
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelListFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdWhiteListFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.BaseWiFiFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.pv.DarfonPvFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms.DarfonT2msFragment
import io.mirilin.dalretia.ui.main.device.detail.motion.fragment.MotionDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpPwdFragment
import io.mirilin.dalretia.ui.signin.walkthrough.WalkThroughFragment
import io.mirilin.dalretia.ui.splash.AppUpdateStatus
import io.mirilin.dalretia.ui.splash.SplashActivity
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.ui.devicesettings.notification.NotificationSettingActivity
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import links.ExternalLinkFragment
import notifier.DeviceEventNotifier
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import playupdate.PlayAppUpdate
import resource.Event
import resource.Resource
import wifiscan.WiFiListItem
import whitelist.PwdWhiteListEntry

@RunWith(RobolectricTestRunner::class)
class ViewActionHandlerTest {
    /**
     * A getter, so each access reads the Application Robolectric set up for the running test
     * rather than one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Expected colour of dimmed text. The hex literal is past Int's range, so Kotlin types it as
     * Long, and `toInt()` wraps it to the ARGB int that `currentTextColor` returns.
     */
    private val dim = 0xFF9E9E9E.toInt()

    @After
    fun reset() {
        // The update status is a global that some tests set to FLEXIBLE or IMMEDIATE, so it goes
        // back to UP_TO_DATE before the next splash test.
        PlayAppUpdate.status = AppUpdateStatus.UP_TO_DATE
        // The view model factory keeps the first test's Application in a static.
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Builds and fully sets up a fresh plain activity for each call and adds the fragment into the
     * content view. `commitNow` runs the transaction at once, so the fragment's view exists when
     * it is returned.
     */
    private fun <F : Fragment> host(f: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        return f
    }

    /**
     * Throws if the fragment has no view yet or the id is not in its layout, so a wrong id fails
     * the test at the lookup.
     */
    private fun <V : View> Fragment.v(id: Int): V = requireView().findViewById<V>(id)!!

    private fun dialog() = shownDialog()!!

    private fun clickPositive() {
        val d = dialog()
        // Depth-first search of the dialog's view tree for the first Button whose text equals the
        // configured primary button text. It returns null when nothing matches, and the `!!` below
        // then fails the test.
        fun find(v: View): Button? = if (v is Button && v.text == d.config.primaryButton!!.text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(d.window!!.decorView)!!.performClick()
    }

    private fun signIn() = Robolectric.buildActivity(SignInActivity::class.java).setup().get()

    /**
     * Idles the main looper so pending navigation settles, then returns the sign-in nav host's
     * current primary fragment, or null if there is none.
     */
    private fun <F : Fragment> shown(activity: AppCompatActivity) = ShadowLooper.idleMainLooper().let {}.let { _ ->
        (activity.supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment }

    @Test
    fun splashGoesOnToSignInWhenUpToDate() {
        // With no stored credentials and an UP_TO_DATE status, the splash must hand over to
        // sign-in and finish itself.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(SignInActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashGoesOnToMainWithStoredCredentials() {
        CredentialRepository.saveCredentials(app, "a@b", "pw")
        // A FLEXIBLE update does not hold the splash back; the stored credentials send it straight
        // to the main screen.
        PlayAppUpdate.status = AppUpdateStatus.FLEXIBLE
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun immediateUpdateStaysAndAsksForTheUpdate() {
        PlayAppUpdate.status = AppUpdateStatus.IMMEDIATE
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Update required", dialog().config.title)
        clickPositive()
        // Lets the work posted by the button click run before the started intent is read.
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=io.mirilin.dalretia", shadowOf(splash).nextStartedActivity.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun deviceEventBecomesNotificationThatOpensSplash() {
        val events = MutableLiveData<Event<DeviceEvent>>()
        // The notifier observes the LiveData, so setting a value below is what produces the
        // notification.
        DeviceEventNotifier(app, events)
        events.value = Event(WarningEvent("T", "M", "g1"))
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The small icon is checked by its raw resource id.
        assertEquals(0x7f08020a, n.smallIcon.resId)
        val tap = shadowOf(n.contentIntent).savedIntents.single()
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // The third WarningEvent argument, "g1", is carried into the tap intent's link as the
        // gatewayUuid query value.
        assertEquals("dalretia://app.example/device?gatewayUuid=g1", tap.dataString)
    }

    @Test
    fun emptyChartsHideFooterAndDimSummary() {
        val battery = host(DarfonBatteryFragment())
        assertEquals(View.GONE, battery.footerText.visibility)
        assertEquals(dim, battery.chartSelectedTimeTextView.currentTextColor)
        // The fuel-cell and solar details open from the device detail, whose chart data loads empty here.
        for (f in listOf(host(DarfonPvFragment()), io.mirilin.dalretia.detailScreen(NDDeviceModel.FUEL_CELL), io.mirilin.dalretia.detailScreen(NDDeviceModel.SOLAR_PW))) {
            // For each screen, an empty chart hides the third view and dims the value text.
            val v = f.requireView()
            assertEquals(View.GONE, v.findViewById<View>(R.id.thirdView)!!.visibility)
            assertEquals(dim, v.findViewById<TextView>(R.id.valueText)!!.currentTextColor)
        }
        val t2ms = host(DarfonT2msFragment())
        // Calls case 6 on the fragment with false. Unlike the empty-state checks above, the
        // footer's first view must then be visible and the second value text must take a different
        // colour.
        ViewActionHandler(t2ms, 6)(false)
        assertEquals(View.VISIBLE, t2ms.footerBinding.firstView.visibility)
        assertEquals(0xFFE65100.toInt(), t2ms.binding.secondValueText.currentTextColor)
    }

    @Test
    fun tappedWhiteListEntryIsSelected() {
        val f = host(PwdWhiteListFragment())
        f.viewModel.whiteList.value = listOf(PwdWhiteListEntry("a"), PwdWhiteListEntry("b"))
        // Position 1 in a two-entry list must select "b". The clicked view is passed as null, so
        // the listener has to work from the position alone.
        f.v<ListView>(R.id.whiteList).performItemClick(null, 1, 1)
        assertEquals("b", f.viewModel.selectedWhiteListItem.value)
    }

    @Test
    fun tappedLinkOpensInBrowser() {
        // The link comes in as the "url" argument. Clicking the link text must start an activity
        // whose data is exactly that string.
        val f = ExternalLinkFragment().apply { arguments = android.os.Bundle().apply { putString("url", "https://x.example") } }
        host(f).v<View>(R.id.linkText).performClick()
        assertEquals("https://x.example", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun chartKeepsOnlyDataInsideItsWindow() {
        val chart = TimeRangeChartView(app)
        // After assignment only the first entry is expected to remain, so the setter filters the
        // list rather than storing it as given.
        chart.data = listOf(ChartData(1_000, 2_000), ChartData(0, 90_000_000))
        assertEquals(listOf(ChartData(1_000, 2_000)), chart.data)
    }

    @Test
    fun loginCallbackFollowsItsLinksCode() {
        // A 403 code in the callback link is expected to open a dialog titled "No permission".
        smaliaLink("?code=403")
        assertEquals("No permission", dialog().config.title)
        // A link with no code is a failure, 900.
        smaliaLink()
        assertTrue(dialog().config.message!!.text.contains("900"))
        // A 200 code navigates the returned activity to the meter link screen.
        assertEquals(R.id.meterLinkFragment, smaliaLink("?code=200").nav.currentDestination!!.id)
    }

    @Test
    fun bioAuthSkipGoesToMainAndClosesSignIn() {
        val activity = signIn()
        (activity.supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment)
            .navController.navigate(R.id.bioAuthPromptFragment)
        shown<Fragment>(activity)!!.v<View>(R.id.skipButton).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signInSuccessRemembersCredentials() = DalretiaCloudStandIn(18086).use {
        // Registers the account on the local cloud first, so the sign-in below has a matching
        // account to find.
        val account = """{"email":"a@b.co","password":"pw","name":"Ann"}""".toRequestBody()
        OkHttpClient().newCall(Request.Builder().url("http://localhost:18086/v1/accounts").post(account).build()).execute().close()
        val activity = signIn()
        // Notification permission is granted before the flow starts.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        shown<Fragment>(activity)!!.v<View>(R.id.walkThroughSignIn).performClick()
        (shown<Fragment>(activity) as SigninEntryFragment).fragment.getChildAt(1).performClick()
        val f = shown<Fragment>(activity)!!
        f.v<EditText>(R.id.emailInput).setText("a@b.co")
        f.v<EditText>(R.id.passwordInput).setText("pw")
        f.v<View>(R.id.signInButton).performClick()
        // Sign-in finishes off the main thread. The loop polls up to 101 times, 50 ms apart (about
        // 5 s), idling the main looper each time so posted callbacks can store the credentials.
        for (i in 0..100) if (CredentialRepository.load(app) == null) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        // Drops the client singleton so later tests build their own against a fresh server.
        NDDalretia.mInstance = null
        assertEquals(AccountData("a@b.co", "pw"), CredentialRepository.load(app))
        // A successful sign-in also turns on the offer to sign in with biometrics.
        assertTrue(Preference.read(app).showSigInWithBiometrics)
        // The cloud's account is stored (RoomDispatchFunction 26, 27) and handed on.
        assertEquals("Ann", DalretiaDatabase.getInstance().accountDao().byEmail("a@b.co")!!.name)
        assertEquals(AccountAgent.accountInfo, DalretiaDatabase.getInstance().accountDao().byEmail("a@b.co"))
        // Clears the static account so it does not leak into other tests.
        AccountAgent.accountInfo = null
    }

    @Test
    fun signUpKeepsTypedEmailAndPassword() {
        val email = host(SignUpFragment())
        // Typing alone must update the view model; no button is pressed.
        email.v<EditText>(R.id.textInput).setText("a@b")
        assertEquals("a@b", email.viewModel.email)
        val pwd = host(SignUpPwdFragment())
        pwd.v<EditText>(R.id.textInput).setText("pw1")
        assertEquals("pw1", pwd.viewModel.password)
    }

    @Test
    fun wifiSettingDoneLeavesTheScreen() {
        val f = host(BaseWiFiFragment())
        // A SUCCESS result must finish the hosting activity.
        f.viewModel.wifiSettingResult.value = Event(Resource(Status.SUCCESS))
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun walkThroughBackGoesToPreviousPage() {
        val activity = signIn()
        val f = shown<WalkThroughFragment>(activity) as WalkThroughFragment
        // Jumps to page 2 without animation. Back must then step to page 1 rather than leave the
        // activity.
        f.binding.firstView.setCurrentItem(2, false)
        activity.onBackPressed()
        assertEquals(1, f.binding.firstView.currentItem)
    }

    @Test
    fun pickedSensitivityIsStoredShownAndSent() = DalretiaCloudStandIn(18086).use {
        // The device service client is used here to read back what the screen sent to the cloud
        // for device "d1".
        val cloud = DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url))).handler.deviceService
        // The device uuid reaches the settings screen through the "uuid" extra.
        val f = Robolectric.buildActivity(NotificationSettingActivity::class.java, android.content.Intent(app, NotificationSettingActivity::class.java).putExtra("uuid", "d1"))
            .setup().get().supportFragmentManager.findFragmentById(R.id.notification_setting_container) as MotionNtSettingFragment
        f.motionSensitivitySwitch.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Picker index 2 is expected to map to `Sensitivity.HIGH`.
        sheet.findViewById<android.widget.NumberPicker>(R.id.option_picker).value = 2
        sheet.findViewById<View>(R.id.option_picker_confirm).performClick()
        // Blocks until the cloud has received a config containing a sensitivity key.
        io.mirilin.dalretia.ui.main.waitFor { "sensitivity" in cloud.getConfig("d1") }
        NDDalretia.mInstance = null
        // One choice is checked in three places: the view model's enum, the switch label and the
        // value stored in the cloud.
        assertEquals(listOf(Sensitivity.HIGH, "High", "HIGH"), listOf(f.viewModel.sensitivity, f.motionSensitivitySwitch.text.toString(), cloud.getConfig("d1")["sensitivity"]))
    }

    @Test
    fun cloudScanShowsAccessPointsAndRetriesOnError() = DalretiaCloudStandIn(18086).use {
        // The cloud answers the gateway's scan with what is no list of access points: the error, then a scan again.
        val cube = "AA:BB:CC:DD:EE:05"
        io.mirilin.dalretia.ui.main.device(io.mirilin.product.dalretia.services.device.model.v1.NDDevice(cube, NDDeviceModel.CUBE, "Cube"))
        // The access-point request for this cube is answered with "1".
        io.mirilin.dalretia.ui.main.postToCloud("v1/devices/$cube/access-points", "1")
        val setup = io.mirilin.dalretia.addDevice("CUBE", cube)
        // Waits for the error dialog that the bad scan answer raises.
        io.mirilin.dalretia.waitMain { shownDialog() != null }
        val f = setup.screen() as WiFiSettingCloudFragment
        // The positive button retries, so the list must be refreshing again with no items.
        clickPositive()
        assertTrue(f.binding.refreshLayout.isRefreshing)
        assertEquals(emptyList<WiFiListItem>(), f.adapter.items)
        NDDalretia.mInstance = null
    }

    @Test
    fun chartTapSelectsTime() {
        val f = host(MotionDetailFragment())
        val chart = f.v<TimeRangeChartView>(R.id.motionChart)
        // Gives the chart a 240-pixel width, so the tap at x=10 falls at one twenty-fourth of it.
        chart.layout(0, 0, 240, 100)
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10f, 50f, 0))
        // One twenty-fourth of a day's 86,400,000 ms is 3,600,000 ms, one hour. The expected text
        // is formatted in the test's default time zone, just as the screen formats it.
        val expected = java.text.SimpleDateFormat("HH:mm").format(java.util.Date(3_600_000L))
        assertEquals(expected, f.v<TextView>(R.id.selectedTimeText).text.toString())
    }

    @Test
    fun cachedServiceNamesItsDetailScreen() {
        CachedDatabase.getInstance(app).openHelper.writableDatabase
            .execSQL("INSERT OR REPLACE INTO service VALUES ('u', 'n', 'i', 's', 'ENABLED', NULL, 'd', 2, '{}')")
        val activity = Robolectric.buildActivity(ServiceDetailActivity::class.java,
            android.content.Intent(app, ServiceDetailActivity::class.java).putExtra("uuid", "u")).setup().get()
        // Polls up to 101 times, 50 ms apart, until the detail screen has loaded the cached row
        // and set its title.
        for (i in 0..100) if (activity.title != "n") Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        val f = activity.supportFragmentManager.fragments.single() as ServiceDetailFragment
        val entity = ServiceEntity("u", "n", "i", "s", NDServiceV2.EnabledState.ENABLED, null, "d", true, NDServicePermissions())
        assertEquals(Resource(Status.SUCCESS, entity), f.viewModel.serviceDetail.value)
    }

    @Test
    fun deleteButtonFollowsConfirmation() {
        val f = host(DeleteAccountFragment())
        // The delete button stays disabled until the confirmation box is checked.
        assertEquals(false, f.button.isEnabled)
        f.v<CheckBox>(R.id.confirmCheck).performClick()
        assertTrue(f.button.isEnabled)
    }

    @Test
    fun channelRequestErrorShowsGeneralError() {
        // Initialised before the fragment is hosted.
        io.mirilin.dalretia.storage.db.DalretiaDatabase.init(app)
        val f = host(PwdChannelListFragment())
        // LOADING first, then ERROR with code 500. The error dialog must show that code in its
        // message.
        f.viewModel.channelRequest.value = Event(Resource(Status.LOADING))
        f.viewModel.channelRequest.value = Event(Resource(Status.ERROR, code = 500))
        assertTrue(dialog().config.message!!.text.contains("500"))
    }

    @Test
    fun libraryCopiesRunAsTheirCallersUseThem() {
        // An empty list whose identity the first case can recognise.
        val list = object : AbstractList<Any?>() {
            override val size = 0

            override fun get(index: Int): Any? = null
        }
        // Passing the receiver itself yields "(this Collection)", the text Java collections use
        // for a self-reference, while null gives "null".
        assertEquals("(this Collection)", ViewActionHandler(list, 12)(list))
        assertEquals("null", ViewActionHandler(list, 12)(null))
        val best = kotlin.jvm.internal.Ref.ObjectRef<List<Int>>()
        ViewActionHandler(best, 28)(listOf(1))
        ViewActionHandler(best, 28)(listOf(2))
        // Case 28 keeps the first list it is given; the second call leaves `element` unchanged.
        assertEquals(listOf(1), best.element)
        val connection = AndroidSQLiteDriver().open(":memory:")
        // Case 29 runs the Callable with an in-memory SQLite connection and returns the Callable's
        // result, 7.
        assertEquals(7, ViewActionHandler(java.util.concurrent.Callable { 7 }, 29)(connection))
        connection.close()
    }
}
