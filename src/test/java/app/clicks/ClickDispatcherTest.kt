/*
 * Taps through many screens under Robolectric and checks where each click leads: the next screen,
 * a started activity, a finished activity, or what the cloud has been sent. Tests that need the
 * cloud call cloud(), which starts DalretiaCloudStandIn on port 18086, registers the given devices
 * and builds the NDDalretia client on it; posted then reads back what a path holds. tearDown
 * closes that server and clears NDDalretia.mInstance after each test. Many clicks queue work on
 * the main looper, so the helpers idle it, and waitFor polls wherever a reply is awaited.
 */
package app.clicks

import android.app.Dialog
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.ui.devicesettings.location.view.DeviceLocationActivity
import io.mirilin.dalretia.ui.devicesettings.notification.NotificationSettingActivity
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.powerreport.PowerReportActivity
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.open
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.libraryshared.gateway.ble.BleConfig
import resource.Event
import resource.Resource
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupFinishFragment
import io.mirilin.dalretia.ui.devicesettings.general.smartmeter.SmartMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.network.NetworkSettingActivity
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_UUID
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.modbus.brands.view.BranListFragment
import io.mirilin.dalretia.ui.devicesetup.modbus.brands.view.Brand
import io.mirilin.dalretia.ui.devicesetup.modbus.brands.view.Model
import io.mirilin.dalretia.ui.devicesetup.modbus.brands.view.ModelListFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import io.mirilin.dalretia.ui.devicesettings.brouteId.BrouteIdFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.WiFiSettingBleFragment
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonPOCActivity
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.dalretia.ui.main.postToCloud
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordViewModel
import io.mirilin.dalretia.ui.signin.signup.SignUpViewModel
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import io.mirilin.product.dalretia.socket.model.gdp.WiFiAccessPoint
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import io.mirilin.dalretia.addDevice
import io.mirilin.dalretia.ui.main.postToCloud
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import wifiscan.WiFiListItem

@RunWith(RobolectricTestRunner::class)
class ClickDispatcherTest {
    /**
     * A device uuid in address form, used for the Cube in both Wi-Fi tests.
     */
    private val CUBE = "AA:BB:CC:DD:EE:02"
    /**
     * Null unless the test called cloud(); tearDown closes it only when set.
     */
    private var cloud: DalretiaCloudStandIn? = null

    /**
     * The server is started and each device registered with device() before the client is built.
     */
    private fun cloud(vararg devices: NDDevice) {
        cloud = DalretiaCloudStandIn(18086)
        devices.forEach(::device)
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
    }

    /**
     * A GET on path that returns the body text; the tests read "[]" as nothing sent yet, and
     * otherwise a JSON array of what was sent.
     */
    private fun posted(path: String) = OkHttpClient().newCall(Request.Builder().url("http://localhost:18086/$path").build()).execute().use { it.body!!.string() }

    @After
    fun tearDown() {
        cloud?.close()
        NDDalretia.mInstance = null
    }

    /**
     * Clicks the view with id, then runs the main looper's queued tasks, so posted work such as
     * navigation has happened before the next line.
     */
    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    /**
     * Starts OptionsSettingActivity for device d1 of model and returns the fragment in its page
     * container.
     */
    private fun options(model: NDDeviceModel) = Robolectric.buildActivity(io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity::class.java).putExtra("model", model).putExtra("uuid", "d1"))
        .setup().get().supportFragmentManager.findFragmentById(R.id.page_container)!!

    /**
     * Idles the looper so the sheet is showing, then sets row on the latest dialog's number picker
     * and confirms.
     */
    private fun sheetPick(row: Int) {
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        sheet.findViewById<NumberPicker>(R.id.option_picker).value = row
        sheet.findViewById<View>(R.id.option_picker_confirm).performClick()
    }

    @Test
    fun modbusBrandThenModelConfirmsOpenTheParameters() {
        cloud()
        val setup = addDevice("MODBUS")
        (setup.screen() as BranListFragment).run { viewModel().selectedBrand.value = Brand("Acme", listOf("M1")); tap(R.id.option_list_confirm) }
        val model = Model("M1")
        (setup.screen() as ModelListFragment).run { viewModel().selectedModel.value = model; tap(R.id.option_list_confirm) }
        // Confirming the model stamps it with the chosen brand before the parameter screen opens.
        assertEquals("Acme", model.brand)
        assertTrue(setup.screen() is io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.ModbusParamsFragment)
    }

    @Test
    fun smartMeterHelpOpensTheCalibrationFaq() {
        val f = options(NDDeviceModel.SMART_METER) as SmartMeterSettingsFragment
        f.tap(R.id.smart_meter_cal_error_help)
        // The help tap starts an activity whose data is the calibration-error FAQ URL.
        assertEquals(LinkPageURL.SMART_METER_CAL_ERROR.URL, shadowOf(f.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun toolbarNavigationGoesBack() {
        // Walks the view tree depth-first and returns the first Toolbar found, or null.
        fun View.toolbar(): Toolbar? = this as? Toolbar ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).toolbar() } }
        listOf(DarfonPOCActivity::class.java, PowerReportActivity::class.java, DeviceLocationActivity::class.java, NotificationSettingActivity::class.java,
            LogInCallbackActivity::class.java, NetworkSettingActivity::class.java, ServiceDetailActivity::class.java).forEach { type ->
            val activity = Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("uuid", "x")).setup().get()
            val toolbar = activity.window.decorView.toolbar()!!
            (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
            // The activity's simple name is the assertion message, so a failure names the screen.
            assertTrue(type.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun unitRowOpensTheUnitSheetWhosePickSetsAndSendsTheScale() {
        cloud()
        val f = options(NDDeviceModel.THERMO) as ThermoSettingsFragment
        f.tap(R.id.thermo_unit)
        ShadowLooper.idleMainLooper()
        // The unit sheet lists exactly the two sign rows shown.
        assertEquals(listOf("\u2103", "\u2109"), (ShadowDialog.getLatestDialog() as Dialog).findViewById<NumberPicker>(R.id.option_picker).displayedValues.toList())
        // Picking row 1 must set Fahrenheit in the view model, show its sign on the unit row, and
        // send it.
        sheetPick(1)
        assertEquals(TemperatureScale.FAHRENHEIT, f.settingsViewModel().temperatureScale)
        assertEquals(TemperatureScale.FAHRENHEIT.sign, f.unitRow.text)
        // The config reaches the cloud later; "[]" means nothing has arrived yet.
        waitFor { posted("v1/devices/d1/config") != "[]" }
        assertEquals("""[{"temperatureScale":"FAHRENHEIT"}]""", posted("v1/devices/d1/config"))
    }

    @Test
    fun standardPurposeScansTheGatewayAndTakesItsFirstDevice() {
        // Gateway gw1 hosts one device, d1, of the first listed model, which the scan should find.
        cloud(NDDevice("d1", NDDeviceModel.values().first(), "Board", hostUuid = "gw1"))
        val f = setupActivity(EXTRA_UUID to "gw1", "model" to "PWD_BOARD").screen() as PwdPurposeFragment
        // Standard is chosen before next; next then scans and takes d1 as current.
        f.tap(R.id.pwd_purpose_standard)
        f.tap(R.id.pwd_purpose_next)
        waitFor { f.scanViewModel().current.value == "d1" }
        assertEquals("d1", f.scanViewModel().current.value)
        waitFor { posted("v1/devices/gw1/config") != "[]" }
        // The gateway's config receives d1 with the purpose Standard.
        assertEquals("""[{"uuid":"d1","purpose":"Standard"}]""", posted("v1/devices/gw1/config"))
    }

    @Test
    fun advancedPurposeOpensTheWhiteListWhoseNextTakesTheNextDevice() {
        // No cloud here: the scan result is supplied by hand through found.
        val activity = setupActivity()
        val purpose = activity.open(R.id.pwdPurposeFragment) as PwdPurposeFragment
        purpose.tap(R.id.pwd_purpose_advanced)
        purpose.tap(R.id.pwd_purpose_next)
        // Advanced leads to the white list instead of starting a scan.
        assertEquals(R.id.pwdWhiteListFragment, activity.nav.currentDestination!!.id)
        purpose.scanViewModel().found(listOf("d1", "d2"))
        // With d1 and d2 found, the white list's next moves current to d2 and returns to the
        // purpose screen.
        activity.screen().tap(R.id.whiteListNext)
        assertEquals("d2", purpose.scanViewModel().current.value)
        assertEquals(R.id.pwdPurposeFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun evChargerReloadShowsTheDaysRecords() {
        cloud()
        // One history record from one second ago, so that it falls on today.
        postToCloud("v1/devices/d1/history", """{"time":${System.currentTimeMillis() - 1_000},"value":7.5}""")
        val f = detailScreen(NDDeviceModel.EV_CHARGER)
        f.tap(R.id.ev_charger_reload)
        val records = f.requireView().findViewById<TextView>(R.id.ev_charger_records)
        waitFor { records.text.endsWith(" 7.5") }
        // The records text starts with today's date in the default date format and ends with the
        // value 7.5.
        assertTrue(records.text.startsWith(java.text.DateFormat.getDateInstance().format(java.util.Date())) && records.text.endsWith(" 7.5"))
    }

    @Test
    fun priorityRowOpensTheOrderWhichSaveSends() {
        cloud(NDDevice("gw1", NDDeviceModel.values().first(), "Cube"))
        // Opens the network settings of gateway gw1, which has its own nav host.
        val activity = Robolectric.buildActivity(NetworkSettingActivity::class.java,
            android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NetworkSettingActivity::class.java).putExtra("uuid", "gw1")).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.network_setting_nav_host) as NavHostFragment).navController
        activity.findViewById<View>(R.id.cube_network_priority).performClick()
        assertEquals(R.id.networkPriorityFragment, nav.currentDestination!!.id)
        // Runs the queued main-thread work so the priority screen is ready before save is tapped.
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.network_priority_save).performClick()
        waitFor { nav.currentDestination!!.id == R.id.cubeNetworkSettingFragment }
        // Saving sends the order wifi then ethernet and returns to the Cube network settings.
        assertEquals("""[{"networkPriority":["wifi","ethernet"]}]""", posted("v1/devices/gw1/config"))
    }

    @Test
    fun brouteConfirmAssociatesTheMeterAndFinishes() {
        cloud()
        // Setup for device m1 of kind SMART_METER; its first screen holds the B-route inputs.
        val activity = setupActivity(EXTRA_DEVICE to "SMART_METER", EXTRA_UUID to "m1")
        val f = activity.screen()
        // The ID is typed with a space, and the association sends it as 0001, without the space.
        f.requireView().findViewById<TextView>(R.id.broute_id_input).text = "00 01"
        f.requireView().findViewById<TextView>(R.id.broute_password_input).text = "pw"
        f.tap(R.id.broute_confirm)
        waitFor { activity.nav.currentDestination!!.id == R.id.deviceSetupFinishFragment }
        // One association is sent: name Smart meter, device m1, skin SQUARED, and the B-route ID
        // and password.
        assertEquals("""[{"name":"Smart meter","deviceId":"m1","attributes":{"skin":"SQUARED","brouteId":"0001","broutePassword":"pw"}}]""", posted("v1/associations"))
    }

    @Test
    fun brouteIdSettingShowsTheErrorThenSendsTheMetersConfig() {
        // No cloud yet, so the first confirm must end in the dialog whose id is 900.
        val f = options(NDDeviceModel.SMART_METER)
        f.tap(R.id.broute_id_setting)
        val id = f.parentFragmentManager.findFragmentById(R.id.page_container) as BrouteIdFragment
        id.tap(R.id.broute_confirm)
        waitFor { io.mirilin.dalretia.shownDialog() != null }
        assertEquals(900, io.mirilin.dalretia.shownDialog()!!.config.id)
        // The cloud is started only now, so the second confirm can reach it.
        cloud()
        id.requireView().findViewById<TextView>(R.id.broute_id_input).text = "0002"
        id.tap(R.id.broute_confirm)
        // Success returns to the options fragment, which is resumed again.
        waitFor { f.isResumed }
        // The password input is left untouched and is sent empty.
        assertEquals("""[{"brouteId":"0002","broutePassword":""}]""", posted("v1/devices/d1/config"))
    }

    @Test
    fun twsmCheckSaysWhetherTheMeterIsOnline() {
        // One TAIPOWER_METER, m1, is registered so that the check finds it connected.
        cloud(NDDevice("m1", NDDeviceModel.TAIPOWER_METER, "Meter"))
        val f = addDevice("TAIPOWER_METER").screen()
        f.tap(R.id.twsm_check)
        val result = f.requireView().findViewById<TextView>(R.id.twsm_check_result)
        waitFor { result.text == "The smart meter is connected." }
        assertEquals("The smart meter is connected.", result.text)
    }

    @Test
    fun passwordResetStepsKeepTheCodeAndReturnToSignIn() = DalretiaCloudStandIn(18086).use {
        // This test makes its own DalretiaCloudStandIn through use instead of cloud(), so the
        // server closes when the block ends.
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment).navController
        // Idles the looper so the current step's views are in place, then types text and taps that
        // step's next button.
        fun step(text: String) {
            ShadowLooper.idleMainLooper()
            activity.findViewById<TextInput>(R.id.textInput).setText(text)
            activity.findViewById<View>(R.id.textInputNext).performClick()
        }
        // Sign-in is put on the stack below the reset flow; the last step must land back on it.
        nav.navigate(R.id.signInFragment)
        nav.navigate(R.id.forgetPasswordFragment)
        step("a@b")
        // Only the e-mail step is awaited, since the code screen follows its reply; the later
        // steps are checked right after their clicks.
        io.mirilin.dalretia.waitMain { nav.currentDestination!!.id == R.id.verificationCodeFragment }
        step("123456")
        assertEquals(R.id.newPasswordFragment, nav.currentDestination!!.id)
        step("new-pw")
        val model = androidx.lifecycle.ViewModelProvider(activity)[ForgetPasswordViewModel::class.java]
        // All three entries are kept in the activity-scoped ForgetPasswordViewModel across the
        // step screens.
        assertEquals(listOf("a@b", "123456", "new-pw"), listOf(model.email, model.verificationCode, model.newPassword))
        assertEquals(R.id.signInFragment, nav.currentDestination!!.id)
    }

    @Test
    fun signUpStepsKeepThePasswordAndGoOnToTheName() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.signin_container) as NavHostFragment).navController
        nav.navigate(R.id.signUpFragment)
        ShadowLooper.idleMainLooper()
        // The first next is tapped with the input left as it is.
        activity.findViewById<View>(R.id.textInputNext).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<TextInput>(R.id.textInput).setText("pw1")
        activity.findViewById<View>(R.id.textInputNext).performClick()
        assertEquals(R.id.signUpVerifyFragment, nav.currentDestination!!.id)
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.textInputNext).performClick()
        assertEquals(R.id.signUpNameFragment, nav.currentDestination!!.id)
        // The password typed on the password step is still held by the activity's SignUpViewModel.
        assertEquals("pw1", androidx.lifecycle.ViewModelProvider(activity)[SignUpViewModel::class.java].password)
    }

    @Test
    fun securedNetworkAsksItsPasswordThenJoinsThroughTheCloud() {
        // The cloud lists one secured access point, Home, for the Cube, and the setup is expected
        // to reach the cloud Wi-Fi screen.
        cloud(NDDevice(CUBE, NDDeviceModel.CUBE, "Cube"))
        postToCloud("v1/devices/$CUBE/access-points", """{"ssid":"Home","secured":true}""")
        val activity = addDevice("CUBE", CUBE)
        waitFor { activity.screen() is WiFiSettingCloudFragment }
        val list = activity.screen().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.wifiList)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInput>(R.id.view_dialog_input_text_input).setText("secret")
        ((dialog.findViewById<TextInput>(R.id.view_dialog_input_text_input).parent as android.view.ViewGroup).getChildAt(2)).performClick()
        waitFor { activity.screen() is DeviceSetupFinishFragment }
        // The password reaches the Cube's config together with the SSID, and the finish screen
        // then reads "Pixi is ready.".
        assertEquals("""[{"ssid":"Home","password":"secret"}]""", posted("v1/devices/$CUBE/config"))
        assertEquals("Pixi is ready.", activity.screen().requireView().findViewById<TextView>(R.id.setup_finish_message).text)
    }

    @Test
    fun openNetworkOverBleJoinsWithoutAPassword() {
        // This setup ends on the BLE Wi-Fi screen, whose list is then filled by hand.
        cloud()
        val activity = addDevice("CUBE", CUBE)
        waitFor { activity.screen() is WiFiSettingBleFragment }
        val f = activity.screen() as WiFiSettingBleFragment
        f.adapter.items = listOf(WiFiListItem(WiFiAccessPoint("Cafe", secured = false), 1))
        f.adapter.notifyDataSetChanged()
        ShadowLooper.idleMainLooper()
        cloud!!.close()
        f.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.wifiList).getChildAt(0).performClick()
        // An open network is joined at once with an empty password, without a password dialog.
        assertEquals("Cafe" to "", f.credentials.value)
        // The setting could not be sent: the general error.
        waitFor { shownDialog() != null }
        shownDialog()!!.dismiss()
        // A failed BLE status then brings up a message that names the network.
        f.viewModel.settingStatus = BleConfig.Wifi.WifiSettingStatus.ConnFail
        f.viewModel.statusResult.value = Event(Resource(Status.ERROR))
        assertTrue(shownDialog()!!.config.message!!.text.contains("Cafe"))
    }

    @Test
    fun walkThroughSignInAsksForNotifications() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Tapping the walk-through's sign-in requests exactly one permission, the notification
        // permission.
        activity.findViewById<View>(R.id.walkThroughSignIn).performClick()
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
