/*
 * Robolectric tests for sign-in, sign-up, device setup, services and profile screens. The tests
 * check validation rules, error dialogs and navigation outcomes. Each test builds an activity,
 * hosts a fragment through `host`, or navigates the sign-in graph with the local `signIn` helper.
 * It then sets LiveData, types or taps, and asserts on dialogs, errors, destinations and started
 * intents. Tests that need the cloud run a `DalretiaCloudStandIn` or a bare `HttpServer` on
 * localhost port 18086. They wait with `waitMain` or with loops that sleep and idle the main
 * looper. Afterwards they clear `NDDalretia.mInstance` or `ServiceRepository.instance` so the next
 * test builds a new client.
 */
package app.ui.lambda

import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.ui.main.device
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist.SmaliaDeviceFragment
import app.common.ResultWrapper
import io.mirilin.dalretia.architecture.util.Status

import resource.Resource

import app.compat.servicePage
import android.app.Application
import android.os.Looper
import android.util.SizeF
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import image.ImageResource
import io.mirilin.dalretia.R
import io.mirilin.dalretia.host
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.smaliaLink
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.waitMain
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.devicesettings.location.view.SetLocationFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdWhiteListFragment
import io.mirilin.dalretia.ui.devicesetup.smartmetersetup.BrouteConfigFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.WiFiSettingBleFragment
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.main.account.ProfileActivity
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceListAdapter
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServicePermissionFragment
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.signin.signin.SignInFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.ONLINE
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import io.mirilin.dalretia.data.services.ServiceRepository
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper
import cachedao.PostDao
import postsource.PostDatabaseHolder
import io.mirilin.dalretia.architecture.ui.dialog.DialogCustomInputs
import postsource.SearchDatabaseHolder

@RunWith(RobolectricTestRunner::class)
class SwitchSupplierTest {
    /**
     * The Application Robolectric created for the running test.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Sets the text input's text and returns its error right away, so validation must run as the
     * text changes; null means the text was accepted.
     */
    private fun Fragment.type(text: String): CharSequence? =
        requireView().findViewById<EditText>(R.id.textInput).apply { setText(text) }.error

    /**
     * Opens sign-in, navigates its graph to the given destination and idles so the new fragment is
     * attached. The `!!` fails the test if no fragment became primary.
     */
    private fun signIn(destination: Int): Pair<AppCompatActivity, Fragment> {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment
        navHost.navController.navigate(destination)
        ShadowLooper.idleMainLooper()
        return activity to navHost.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Service fixture whose permissions are handed to the detail screen's click listener.
     */
    private val entity = ServiceEntity("u", "n", "i", "s", NDServiceV2.EnabledState.ENABLED, null, "d", true, NDServicePermissions())

    // Cases 0 and 2 (the all-services and explore taps) run from the main screen's services page in PushWrapperTest.
    @Test
    fun myServiceTapOpensItsDetail() = DalretiaCloudStandIn(18086).use {
        // Registers one service named "Heat" under uuid "u3" with the local cloud.
        io.mirilin.dalretia.ui.main.postToCloud("v1/services", """{"uuid":"u3","name":"Heat","url":"i","summary":"s","status":"ENABLED","permissions":{}}""")
        val list = servicePage(R.id.menu_my_services).requireView().findViewById<android.widget.ListView>(R.id.myServiceList)
        io.mirilin.dalretia.waitMain { list.adapter != null }
        // Finds the row showing "Heat"; `first` throws if the list never contains it.
        val row = (0 until list.count).first { list.adapter.getItem(it) == "Heat" }
        list.performItemClick(null, row, 0)
        // The list's context is the activity that starts the detail screen.
        val started = shadowOf(list.context as android.app.Activity).nextStartedActivity
        assertEquals(ServiceDetailActivity::class.java.name, started.component!!.className)
        assertEquals("u3", started.getStringExtra("uuid"))
    }.also { ServiceRepository.instance = null } // its client keeps the closed stand-in's connection

    @Test
    fun deviceListDiffsANewListThroughItsDiffer() {
        val adapter = DeviceListAdapter(SizeF(120f, 95f))
        val thermo = AccessoryInfo(NDDeviceModel.THERMO, "t", "T", ONLINE)
        // The second list is diffed against the first off the main thread.
        adapter.submitList(listOf(thermo))
        adapter.submitList(listOf(thermo, AccessoryInfo(NDDeviceModel.MOTION, "m", "Hall", ONLINE)))
        // Polls up to 100 times, 20 ms apart, idling the main looper so the diff result is
        // applied.
        repeat(100) { if (adapter.itemCount < 2) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() } }
        // THERMO and MOTION entries are expected to get different view types, in list order.
        assertEquals(listOf(9, 8), listOf(adapter.getItemViewType(0), adapter.getItemViewType(1)))
    }

    @Test
    fun detailPermissionsOpenAndCloseThePermissionScreen() {
        val detail = host(ServiceDetailFragment())
        // The listener is called directly with position 0 and the fixture's permissions.
        detail.callbackHolder.listener!!.onItemClick(null, 0, entity.permissions)
        ShadowLooper.idleMainLooper()
        val fm = detail.parentFragmentManager
        // The permission screen replaces the detail in the same container.
        val permission = fm.findFragmentById(android.R.id.content) as ServicePermissionFragment
        // Closing must pop back so the detail fragment is in the container again.
        permission.requireView().findViewById<View>(R.id.permissionClose).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fm.findFragmentById(android.R.id.content) is ServiceDetailFragment)
    }

    @Test
    fun purposeSwitchSupplierGoesBack() {
        val f = host(PwdPurposeFragment())
        // A 409 error offers "Switch supplier", and choosing it must finish the activity.
        f.viewModel.purposeResult.value = ResultWrapper(Resource<Any>(Status.ERROR, code = 409))
        shownDialog()!!.tap("Switch supplier")
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun whiteListErrorShowsItsDialog() {
        val f = host(PwdWhiteListFragment())
        // Code 504 is expected to show the "Under maintenance" dialog.
        f.viewModel.errorCode.value = 504
        assertEquals("Under maintenance", shownDialog()!!.config.title)
        shownDialog()!!.tap("Cancel")
        // Cancel only dismisses the dialog; the activity stays open.
        assertTrue(!f.requireActivity().isFinishing)
    }

    @Test
    fun smaliaReflectorFoundGoesOnWithItsLabel() = DalretiaCloudStandIn(18086).use {
        // The device's MAC "AA" matches the one in the IR device posted to the cloud below.
        device(NDDevice("AA", NDDeviceModel.values().first(), "TV"))
        io.mirilin.dalretia.ui.main.postToCloud("smalia/ir-devices", """{"mac":"AA"}""")
        // Points the client at the local cloud before the link opens the device screen.
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        val activity = smaliaLink("?code=200")
        val f = activity.screen() as SmaliaDeviceFragment
        // Waits until the screen has loaded the IR device list before searching.
        io.mirilin.dalretia.waitMain { f.smaliaDeviceViewModel.value.ratocIrDevices != null }
        f.requireView().findViewById<View>(R.id.smalia_device_search).performClick()
        val list = f.requireView().findViewById<android.widget.ListView>(R.id.smalia_device_list)
        io.mirilin.dalretia.waitMain { list.adapter != null }
        NDDalretia.mInstance = null
        // Picking the first found device must move on to the setup-finish screen.
        list.performItemClick(null, 0, 0)
        assertEquals(R.id.deviceSetupFinishFragment, activity.nav.currentDestination!!.id)
        // Idles so the finish screen's message is bound before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val message = activity.findViewById<android.widget.TextView>(R.id.setup_finish_message).text.toString()
        assertTrue(message, message.contains("Now pairing the reflector"))
    }

    @Test
    fun postHoldersFollowTheirTables() {
        val db = CachedDatabase.getInstance(app)
        // Each holder reads its own table, so one row goes into each.
        db.openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO home_post VALUES (1, '{\"a\":1}')")
        db.openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO search_post VALUES (2, '{}')")
        // `observeForever` makes the LiveData active so its query runs.
        val home = PostDatabaseHolder(PostDao(db)).posts.also { it.observeForever {} }
        val search = SearchDatabaseHolder(PostDao(db)).posts.also { it.observeForever {} }
        // Polls up to 100 times, 20 ms apart, until both holders have delivered.
        repeat(100) { if (home.value == null || search.value == null) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf(1 to "{\"a\":1}"), home.value)
        assertEquals(listOf(2 to "{}"), search.value)
        // Removes the rows this test inserted.
        db.openHelper.writableDatabase.run { execSQL("DELETE FROM home_post"); execSQL("DELETE FROM search_post") }
    }

    @Test
    fun locationBackInBrouteGraphGoesThroughTheActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val navHost = NavHostFragment.create(R.xml.broute_graph)
        // Made the primary navigation fragment so back handling goes through its controller.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.navigate(R.id.setLocationFragment)
        ShadowLooper.idleMainLooper()
        val f = navHost.childFragmentManager.primaryNavigationFragment as SetLocationFragment
        // The location screen's back button must return to the broute config screen.
        f.requireView().findViewById<View>(R.id.locationBack).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.brouteConfigFragment, navHost.navController.currentDestination!!.id)
    }

    @Test
    fun brouteInvalidConfigCancelLeavesSetup() {
        // The cloud refuses the association as an invalid config.
        val cloud = HttpServer.create(InetSocketAddress("localhost", 18086), 0).apply { createContext("/") { it.sendResponseHeaders(409, -1); it.close() }; start() }
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        val f = host(BrouteConfigFragment())
        f.requireView().findViewById<View>(R.id.broute_confirm).performClick()
        io.mirilin.dalretia.waitMain { shownDialog() != null }
        // Stops the server and drops the client singleton once the dialog has appeared.
        cloud.stop(0).also { NDDalretia.mInstance = null }
        assertEquals("Invalid settings", shownDialog()!!.config.title)
        // Cancel on "Invalid settings" leaves setup by finishing the activity.
        shownDialog()!!.tap("Cancel")
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun emailRulesOfForgetPasswordAndSignUp() {
        val forget = host(ForgetPasswordFragment())
        assertEquals("Please enter a valid e-mail address.", forget.type("abc"))
        assertNull(forget.type("a@b.co"))
        assertEquals("Please enter a valid e-mail address.", host(SignUpFragment()).type("a b"))
    }

    @Test
    fun codeSentDialog() = DalretiaCloudStandIn(18086).use {
        // Starts sign-in directly at the verification code step.
        val (_, f) = signIn(R.id.verificationCodeFragment)
        f.requireView().findViewById<View>(R.id.resendButton).performClick()
        io.mirilin.dalretia.waitMain { shownDialog() != null }
        NDDalretia.mInstance = null
        assertEquals("A verification code has been sent to your e-mail address.", shownDialog()!!.config.message!!.text)
    }

    @Test
    fun signInRejectsABlankLedEmail() {
        val (_, f) = signIn(R.id.signInFragment)
        // A leading space makes the address invalid; it is not trimmed.
        val email = f.requireView().findViewById<EditText>(R.id.emailInput).apply { setText(" a@b.co") }
        f.requireView().findViewById<View>(R.id.signInButton).performClick()
        assertEquals("Please enter a valid e-mail address.", email.error)
        // The view model's email stays null, so validation runs before the value is stored.
        assertNull((f as SignInFragment).viewModel.email)
    }

    @Test
    fun imageResourceDecodesItsBitmap() {
        // Passes only if the drawable decodes to a non-null bitmap.
        assertEquals(true, ImageResource(app.resources, R.drawable.battery_low_00).bitmap != null)
    }

    @Test
    fun signUpNameWithoutEnrolledBiometricsAlertsThenGoesToMain() = DalretiaCloudStandIn(18086).use {
        val (activity, f) = signIn(R.id.signUpNameFragment)
        // Reports no enrolled biometrics, so the next step cannot offer biometric sign-in.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setAuthenticatorType(android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        f.requireView().findViewById<View>(R.id.textInputNext).performClick()
        waitMain { shownDialog() != null }
        // The failure dialog's Cancel still goes on to the main screen and closes sign-in.
        assertEquals("Action failed", shownDialog()!!.config.title)
        shownDialog()!!.tap("Cancel")
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }.also { NDDalretia.mInstance = null }

    @Test
    fun wifiPasswordRules() {
        // Builds the validator from the Wi-Fi fragment's input fields.
        val rules = DialogCustomInputs.create("", host(WiFiSettingBleFragment()).inputFields.value, arrayOf())
        // Eight ASCII letters pass and three do not. The same eight followed by two CJK characters
        // fail, so non-ASCII text is refused even at sufficient length.
        assertTrue(rules.isValid("abcdefgh"))
        assertFalse(rules.isValid("abc"))
        assertFalse(rules.isValid("abcdefgh日本"))
    }

    @Test
    fun aboutPageOpensEachPagesLink() {
        val activity = Robolectric.buildActivity(io.mirilin.dalretia.ui.main.account.AboutActivity::class.java).setup().get()
        val rows = (activity.findViewById<android.widget.FrameLayout>(R.id.page_container).getChildAt(0) as android.view.ViewGroup)
        // Clicks row n of the about page and returns the data of the intent it started.
        fun open(row: Int) = rows.getChildAt(row).performClick().let { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.data.toString() }
        // Row 0 opens a pages link whose language is given by the lang parameter.
        assertTrue(open(0).startsWith("https://api.vendor.example/api/v1/pages?pageId=7&lang="))
        assertEquals("mailto:contact@vendor.example", open(2))
        // Row 3 must match the `PRODUCT_HOME_PAGE` constant.
        assertEquals(LinkPageURL.PRODUCT_HOME_PAGE.URL, open(3))
    }

    @Test
    fun editProfileSavedLeavesTheProfile() = DalretiaCloudStandIn(18086).use {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_profile).performClick()
        // Builds the profile screen from the exact intent the main screen started, so it gets the
        // same extras.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        profile.findViewById<EditText>(R.id.profileName).setText("Bea")
        profile.findViewById<View>(R.id.profileSave).performClick()
        // Saving talks to the local cloud, so the test waits until the profile finishes itself.
        waitMain { profile.isFinishing }
        assertTrue(profile.isFinishing)
    }.also { NDDalretia.mInstance = null }
}
