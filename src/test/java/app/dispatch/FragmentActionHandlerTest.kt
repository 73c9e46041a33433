package app.dispatch

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.host
import io.mirilin.dalretia.ui.devicesettings.location.view.DeviceLocationActivity
import io.mirilin.dalretia.screen as setupScreen
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.waitMain
import io.mirilin.dalretia.ui.devicesettings.apmode.APModePasswordFragment
import io.mirilin.dalretia.ui.devicesetup.bledevice.ScanBleDeviceFragment
import io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity
import io.mirilin.dalretia.ui.main.account.ResetPasswordFragment
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.account.dealers.DealerSettingFragment
import io.mirilin.dalretia.ui.main.account.entry.AccountEntryFragment
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.VerificationCodeFragment
import io.mirilin.dalretia.ui.signin.walkthrough.WalkThroughFragment
import app.dalretia.holder.DalretiaAccess
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import io.mirilin.dalretia.addDevice
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import app.common.ResultWrapper
import resource.Event
import resource.Resource

@RunWith(RobolectricTestRunner::class)
class FragmentActionHandlerTest {
    /**
     * A getter, not a stored field, so each access returns the application of the current run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // Clears the SDK singleton so the next test's getOrCreate builds a fresh instance with its
        // own config.
        NDDalretia.mInstance = null
        // AndroidViewModelFactory keeps a static shared instance tied to an application; clearing
        // sInstance by reflection keeps the next test from getting one bound to this test's
        // application.
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    /** Fails the screen's request with [code]; gives the dialog it shows. */
    private fun fail(live: MutableLiveData<Resource<Any?>>, code: Int, e: Throwable? = null): NDDialog {
        // LiveData's setValue delivers to active observers right away on the main thread, where
        // the test runs, so the dialog is already up when the next line reads it.
        live.value = Resource(Status.ERROR, code = code, throwable = e)
        // !! fails the test at once if the screen showed no dialog for this code.
        return shownDialog()!!
    }

    /**
     * Builds and resumes the sign-in activity, then grants POST_NOTIFICATIONS to its application.
     */
    private fun signIn() = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        .also { shadowOf(it.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) }
    private fun AppCompatActivity.nav() = (supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment).navController
    private fun AppCompatActivity.screen(): Fragment {
        // Idling first lets queued fragment transactions and navigation finish, so the fragment
        // returned is the current one.
        ShadowLooper.idleMainLooper()
        // The nav host's primary navigation fragment is the current destination; !! fails if there
        // is none.
        return (supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
    }

    /** The manual sign-in, reached from the walk-through through the sign-in entry's primary button. */
    private fun AppCompatActivity.manualSignIn(): Fragment {
        // Each step reads screen() again because every click navigates to a new fragment; the
        // entry's child at index 1 is taken as the manual sign-in button, so this depends on the
        // entry's child order.
        screen().requireView().findViewById<View>(R.id.walkThroughSignIn).performClick()
        (screen() as SigninEntryFragment).fragment.getChildAt(1).performClick()
        return screen()
    }

    private fun AppCompatActivity.forgetPassword(): ForgetPasswordFragment {
        // The forget-password button lives on the manual sign-in screen, so the path goes through
        // manualSignIn first.
        manualSignIn().requireView().findViewById<View>(R.id.forgetPasswordButton).performClick()
        return screen() as ForgetPasswordFragment
    }

    /**
     * Each round opens a new detail screen, so each round checks a fresh request and its own
     * dialog.
     */
    @Test
    fun camStreamFailuresShowTheRtcError() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig(str(R.string.dalretia_cloud_url)))
        // Posted before any screen opens, so the first detail screen reads this stream.
        io.mirilin.dalretia.ui.main.postToCloud("v1/devices/d1/stream", """{"url":"http://localhost/cam.m3u8"}""")
        // A stream the player cannot take, then, cloud stopped, the stream request.
        for (step in 0..1) {
            // Closing inside use makes the second round's request fail; use calls close again when
            // the block ends.
            if (step == 1) it.close()
            detailScreen(NDDeviceModel.CAM)
            waitMain { shownDialog() != null }
            assertEquals(str(R.string.rtc_error_title), shownDialog()!!.config.title)
            // Dismissed so that the next round waits for a dialog of its own.
            shownDialog()!!.dismiss()
        }
    }

    @Test
    fun generalErrorsOfScreensNameTheirCode() {
        // Cloud stopped: a device's location type step and a Beep's options (its AC list) fail their requests.
        DalretiaAccess().getOrCreate(NDDalretiaConfig(str(R.string.dalretia_cloud_url)))
        // The location screen needs the uuid extra; tapping the location type starts its request.
        Robolectric.buildActivity(DeviceLocationActivity::class.java, Intent(app, DeviceLocationActivity::class.java).putExtra("uuid", "d1")).setup().get()
            .findViewById<View>(R.id.device_location_type).performClick()
        // Waits for any dialog, then checks that its message text contains 900.
        fun failed() = waitMain { shownDialog() != null }.let { shownDialog()!!.config.message!!.text.contains("900") }
        assertTrue(failed())
        shownDialog()!!.dismiss()
        // The options screen for a BEEP model starts its request during setup, so no click is
        // needed before the check.
        Robolectric.buildActivity(OptionsSettingActivity::class.java, Intent(app, OptionsSettingActivity::class.java).putExtra("model", NDDeviceModel.BEEP)).setup()
        assertTrue(failed())
        // host attaches the fragment; the 502 failure is written straight into its passwordResult.
        assertTrue(host(APModePasswordFragment()).let { fail(it.passwordResult, 502) }.config.message!!.text.contains("502"))
    }

    /** Types [text] into the screen's input, if given, and taps its next button. */
    private fun AppCompatActivity.next(text: String?) = screen().requireView().run {
        // A null text leaves the input as it is and only taps next, for steps that need no typing.
        text?.let { findViewById<EditText>(R.id.textInput).setText(it) }
        findViewById<View>(R.id.textInputNext).performClick()
    }

    /**
     * Success of the code request opens the verification screen. A 40314 failure there, once
     * closed, returns to the forget-password screen, and the same code on that screen's own result
     * shows the quota title.
     */
    @Test
    fun resetCodeSuccessOpensTheCodeAndQuotaGoesBack() = DalretiaCloudStandIn(18086).use {
        val activity = signIn()
        val f = activity.forgetPassword()
        activity.next("a@b.com")
        waitMain { activity.nav().currentDestination!!.id == R.id.verificationCodeFragment }
        assertEquals(R.id.verificationCodeFragment, activity.nav().currentDestination!!.id)
        // The e-mail typed on the forget screen is kept in its view model.
        assertEquals("a@b.com", f.viewModel.email)
        val code = activity.screen() as VerificationCodeFragment
        // tap presses the dialog button with that label; confirm_close is the one that leads back.
        fail(code.verifyResult, 40314).tap(str(R.string.confirm_close))
        assertEquals(R.id.forgetPasswordFragment, activity.nav().currentDestination!!.id)
        // Wrapped in an Event, the type that codeResult carries.
        f.viewModel.codeResult.value = Event(Resource(Status.ERROR, code = 40314))
        assertEquals(str(R.string.forgot_password_title_quota_reached), shownDialog()!!.config.title)
    }

    @Test
    fun unknownAccountAndServerErrorsOfThePasswordReset() {
        val activity = signIn()
        val f = activity.forgetPassword()
        f.viewModel.codeResult.value = Event(Resource(Status.ERROR, code = 500))
        assertEquals(str(R.string.dialog_message_web_server_unavailable_err, "support@company.example"), shownDialog()!!.config.message!!.text)
        shownDialog()!!.dismiss()
        // Set directly because nothing was typed before the success result is written.
        f.email = "a@b.com"
        f.viewModel.codeResult.value = Event(Resource(Status.SUCCESS))
        // The success result alone navigated, so the current screen is now the verification one.
        val code = activity.screen() as VerificationCodeFragment
        assertEquals(str(R.string.verification_title_not_found_account), fail(code.verifyResult, 40302).config.title)
    }

    @Test
    fun signInButtonSendsValidInputOnly() = DalretiaCloudStandIn(18086).use {
        val f = signIn().manualSignIn()
        f.requireView().findViewById<EditText>(R.id.emailInput).setText("no-at-sign")
        f.requireView().findViewById<View>(R.id.signInButton).performClick()
        // Checked straight after the click, before any request could have answered.
        assertEquals(null, shownDialog())
        f.requireView().findViewById<EditText>(R.id.emailInput).setText("x@y.co")
        f.requireView().findViewById<EditText>(R.id.passwordInput).setText("pw")
        f.requireView().findViewById<View>(R.id.signInButton).performClick()
        waitMain { shownDialog() != null }
        assertEquals(401, shownDialog()!!.config.id)
    }

    @Test
    fun signUpNameStepMakesTheAccount() = DalretiaCloudStandIn(18086).use {
        // signUp walks all four steps; apply returns the activity for the checks below.
        val activity = signIn().apply { signUp() }
        // The new account is signed in, so the biometric setting that follows turns it on for it, then opens the main screen.
        assertEquals(MainActivity::class.java.name, io.mirilin.dalretia.enableBiometrics(activity).component!!.className)
        assertEquals(null, shownDialog())
        // Sign-up stores the new account's credentials; load returns them with the e-mail typed in
        // the first step.
        assertEquals("n@b.co", io.mirilin.dalretia.data.repository.CredentialRepository.load(app)!!.email)
    }

    /** Signs up through the sign-in entry's steps. */
    private fun AppCompatActivity.signUp() {
        // The same first tap as manualSignIn, then the entry's signUp button instead of the manual
        // one.
        screen().requireView().findViewById<View>(R.id.walkThroughSignIn).performClick()
        (screen() as SigninEntryFragment).signUp.performClick()
        // In order: the e-mail, the password, a step taken without typing, then the name; each
        // step goes through next().
        listOf("n@b.co", "pw1", null, "Ann").forEach { next(it) }
    }

    /**
     * Posting this e-mail as an account first makes the sign-up request fail.
     */
    @Test
    fun signUpOfAHeldEmailFailsOnBothSteps() = DalretiaCloudStandIn(18086).use {
        io.mirilin.dalretia.ui.main.postToCloud("v1/accounts", """{"email":"n@b.co","password":"pw0"}""")
        val activity = signIn().apply { signUp() }
        waitMain { shownDialog() != null }
        // The failing step shows the unknown-error message; confirm_close dismisses it.
        shownDialog()!!.apply { assertEquals(str(R.string.dialog_message_web_server_unknown_err), config.message!!.text) }.tap(str(R.string.confirm_close))
        // Two back presses return to the password step, where the duplicate title is expected.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        // The password step reads the same answer: the e-mail is already used.
        assertEquals(str(R.string.email_address_duplicate_title), shownDialog()!!.config.title)
        shownDialog()!!.dismiss()
        // Typing the password again and going on reaches a step that shows another dialog; cancel
        // keeps navigation at signUpVerifyFragment.
        listOf("pw1", null).forEach { activity.next(it) }
        shownDialog()!!.tap(str(R.string.confirm_cancel))
        assertEquals(R.id.signUpVerifyFragment, activity.nav().currentDestination!!.id)
    }

    @Test
    fun typedNetworkShowsItsFailureThenGoesOnToTheFinish() = DalretiaCloudStandIn(18086).use { cloud ->
        device(NDDevice("AA:BB:CC:DD:EE:04", NDDeviceModel.CUBE, "Cube"))
        val setup = addDevice("CUBE", "AA:BB:CC:DD:EE:04")
        waitMain { setup.setupScreen() is WiFiSettingCloudFragment }
        // wifiOtherNetwork opens the form for typing a network name.
        setup.setupScreen().requireView().findViewById<View>(R.id.wifiOtherNetwork).performClick()
        // Holds the form's view, which is reused for the retry after the dialog is dismissed.
        val other = setup.setupScreen().requireView()
        other.findViewById<EditText>(R.id.other_wifi_ssid).setText("Home")
        // Closed before sending so that the send request fails.
        cloud.close()
        other.findViewById<View>(R.id.other_wifi_send).performClick()
        waitMain { shownDialog() != null }
        shownDialog()!!.apply { assertEquals(str(R.string.first_sign_in_dialog_failed_title), config.title) }.dismiss()
        DalretiaCloudStandIn(18086).use { other.findViewById<View>(R.id.other_wifi_send).performClick(); waitMain { setup.setupScreen().view?.findViewById<View>(R.id.setup_finish_message) != null } }
        // The finish message must match this exact text.
        assertEquals("Pixi is ready.", setup.setupScreen().requireView().findViewById<TextView>(R.id.setup_finish_message).text)
    }

    /**
     * The walk-through is the sign-in activity's first screen; its pager must hold three pages.
     */
    @Test
    fun walkThroughShowsItsThreePages() {
        val activity = signIn()
        val pager = (activity.screen() as WalkThroughFragment).binding.firstView as androidx.viewpager2.widget.ViewPager2
        assertEquals(3, pager.adapter!!.itemCount)
        // Idling lets ViewPager2 bind its first page, so the inner RecyclerView has a child to
        // read.
        ShadowLooper.idleMainLooper()
        // A ViewPager2's child 0 is its inner RecyclerView, and each page here is a TextView.
        val page = ((pager.getChildAt(0) as RecyclerView).getChildAt(0) as TextView)
        assertTrue(page.text.startsWith(str(R.string.first_page_headline)))
    }

    @Test
    fun accountErrorsShowTheirDialogs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // menu taps a main-screen entry, takes the intent it started and builds that activity from
        // the intent's class name.
        fun menu(id: Int): AppCompatActivity {
            main.findViewById<View>(id).performClick()
            val intent = shadowOf(main).nextStartedActivity
            return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup().get()
        }
        val profile = menu(R.id.menu_profile)
        // The profile nav host's child manager; its primary fragment is read after each
        // navigation.
        val profileScreens = profile.supportFragmentManager.findFragmentById(R.id.profile_nav_host)!!.childFragmentManager
        // With the cloud stopped, saving the profile fails.
        profile.findViewById<View>(R.id.profileSave).performClick()
        waitMain { shownDialog() != null }
        assertEquals(900, shownDialog()!!.config.id)
        shownDialog()!!.dismiss()
        profile.findViewById<View>(R.id.profile_reset_password).performClick()
        // Idled so the navigation to the reset screen completes before its primary fragment is
        // read.
        ShadowLooper.idleMainLooper()
        val reset = profileScreens.primaryNavigationFragment as ResetPasswordFragment
        // Failure 299 is written into passwordResult, and the reset screen shows its update-failed
        // title.
        assertEquals(str(R.string.profile_reset_update_password_fail_title), fail(reset.passwordResult, 299).config.title)
        shownDialog()!!.dismiss()
        // Back returns to the profile page, which holds the delete-account entry.
        profile.onBackPressedDispatcher.onBackPressed()
        profile.findViewById<View>(R.id.profile_delete_account).performClick()
        ShadowLooper.idleMainLooper()
        (profileScreens.primaryNavigationFragment as DeleteAccountFragment).viewModel.deleteResult.value = ResultWrapper(Resource<Any>(Status.ERROR, code = 40301))
        // A 40301 failure written into deleteResult gives a dialog whose id is that code.
        assertEquals(40301, shownDialog()!!.config.id)
        shownDialog()!!.dismiss()
        // The dealer detail is reached by navigating its nav controller directly with fixed
        // arguments.
        val dealers = menu(R.id.menu_dealers).supportFragmentManager.findFragmentById(R.id.page_container) as NavHostFragment
        dealers.navController.navigate(dealernav.ToDealerDetail("g", "d", "n", "p"))
        ShadowLooper.idleMainLooper()
        val dealer = dealers.childFragmentManager.primaryNavigationFragment as DealerSettingFragment
        // The cloud holds no dealer of this code.
        DalretiaCloudStandIn(18086).use { dealer.requireView().findViewById<View>(R.id.dealerCodeConfirm).performClick(); waitMain { shownDialog() != null } }
        assertEquals(str(R.string.err_content_dealer_no_found), shownDialog()!!.config.message!!.text)
        // The account tab lives in MainActivity's own nav host.
        main.findViewById<View>(R.id.menu_account).performClick()
        ShadowLooper.idleMainLooper()
        val entry = main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment as AccountEntryFragment
        // A failed logout (401) still leads out: closing its dialog opens SignInActivity.
        fail(entry.logoutResult, 401).tap(str(R.string.confirm_close))
        // nextStartedActivity consumes the recorded intent, so each call sees only the next start.
        fun started() = shadowOf(main).nextStartedActivity?.component?.className
        assertEquals(SignInActivity::class.java.name, started())
        DalretiaCloudStandIn(18086).use { entry.requireView().findViewById<View>(R.id.account_sign_out).performClick(); io.mirilin.dalretia.waitMain { entry.logoutResult.value!!.status == Status.SUCCESS } }
        assertEquals(SignInActivity::class.java.name, started())
    }

    @Test
    fun foundBleDeviceIsListedAndItsTapAssociatesIt() = DalretiaCloudStandIn(18086).use {
        // Clears the repository singleton so that devices from earlier tests are not seen.
        io.mirilin.dalretia.data.devices.DeviceRepository.instance = null
        device(NDDevice("gw1", NDDeviceModel.CUBE, "Cube"))
        val setup = addDevice("RATOC_BTTHM", "AA:BB:CC:DD:EE:03")
        val f = setup.setupScreen() as ScanBleDeviceFragment
        val list = f.requireView() as ListView
        assertEquals("AA:BB:CC:DD:EE:03", list.adapter.getItem(0))
        val cloud = DalretiaAccess.requireInstance().handler.deviceService
        // The tap is made only after the setup knows its gateway uuid, which the association then
        // carries.
        waitMain { f.deviceSetupViewModel().gatewayUuid != null }
        shadowOf(list).performItemClick(0)
        waitMain { cloud.getDevices().any { it.uuid == "AA:BB:CC:DD:EE:03" } }
        // single also checks that the address was added exactly once.
        assertEquals("gw1", cloud.getDevices().single { it.uuid == "AA:BB:CC:DD:EE:03" }.hostUuid)
    }
}
