/*
 * Checks the click handlers on the service detail, network settings, device options, channel,
 * board and notification screens. Each test builds a real screen, clicks a row or button, and
 * checks the intent started, the navigation destination, the sheet result or the config sent.
 * pick() is the shared path for option sheets: it clicks the row, idles the main looper so the
 * dialog shows, sets the NumberPicker, confirms, and idles again so the row text updates. Tests
 * that use the SDK open DalretiaCloudStandIn on port 18086, build the SDK against that URL and
 * clear NDDalretia.mInstance before they finish.
 */
package app.ui.click

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.navigation.fragment.NavHostFragment
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.host
import io.mirilin.dalretia.serviceDetail
import io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity
import io.mirilin.dalretia.ui.devicesettings.network.NetworkSettingActivity
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.service.detail.ServicePermissionFragment
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.dalretia.ui.devicesettings.notification.NotificationSettingActivity
import io.mirilin.dalretia.ui.devicesettings.notification.smartmeter.SmartMeterNtSettingFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import io.mirilin.dalretia.open
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.url.LinkPageURL
import scan.ScanDeviceHost
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActionClickListenerTest {
    @Test
    fun activateLaunchesTheServiceIntent() = serviceDetail(""""activatePageUrl":"intent:#Intent;action=app.SOLAR;end","permissions":{}""") { activity, fragment ->
        fragment.requireView().findViewById<View>(R.id.service_detail_activate).performClick()
        // The activate page URL is an intent: URI, so the click starts an intent carrying its
        // action app.SOLAR.
        assertEquals("app.SOLAR", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun otherServiceRowOpensItsDetail() {
        // The second JSON is another service, u2, which appears among the related rows.
        serviceDetail(""""permissions":{}""", """{"uuid":"u2","name":"EV","url":"i","summary":"s","status":"ENABLED","permissions":{}}""") { activity, fragment ->
            val related = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.service_detail_related)
            // Related rows are added asynchronously, so the test waits until at least one exists.
            waitFor { related.childCount > 0 }
            (0 until related.childCount).map(related::getChildAt).first { (it as TextView).text == "EV" }.performClick()
            // Clicking the EV row opens the detail for u2, passed in the uuid extra.
            assertEquals("u2", shadowOf(activity).nextStartedActivity.getStringExtra("uuid"))
        }
    }

    @Test
    fun permissionCheckBoxGrantsThePermission() = serviceDetail(""""permissions":{"permissions":["location"],"options":{"location":["precise"]}}""") { activity, fragment ->
        fragment.requireView().findViewById<View>(R.id.service_detail_permissions).performClick()
        // Idling the main looper lets the permission fragment's transaction commit before the test
        // looks it up.
        ShadowLooper.idleMainLooper()
        val permissions = activity.supportFragmentManager.fragments.single() as ServicePermissionFragment
        // Child 1 is the checkbox for the location permission.
        val box = (permissions.requireView() as android.view.ViewGroup).getChildAt(1) as AppCompatCheckBox
        box.performClick()
        // Each click toggles the grant: the first adds location and the second empties the set
        // again.
        assertEquals(setOf("location"), permissions.viewModel.granted.value)
        box.performClick()
        assertEquals(emptySet<String>(), permissions.viewModel.granted.value)
        ((permissions.requireView() as android.view.ViewGroup).getChildAt(2) as AppCompatCheckBox).performClick()
        // Child 2 grants precise, and only precise, because location was unchecked just before.
        assertEquals(setOf("precise"), permissions.viewModel.granted.value)
    }

    @Test
    fun wpsRowOpensTheGatewaysWpsGuide() {
        DalretiaCloudStandIn(18086).use {
            // gw1 is handed to device() before the SDK and the activity start.
            device(NDDevice("gw1", NDDeviceModel.values().first(), "Cube"))
            DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
            val activity = Robolectric.buildActivity(NetworkSettingActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), NetworkSettingActivity::class.java).putExtra("uuid", "gw1")).setup().get()
            val nav = (activity.supportFragmentManager.findFragmentById(R.id.network_setting_nav_host) as NavHostFragment).navController
            val wps = activity.findViewById<View>(R.id.cube_network_wps)
            // The test waits until a click listener is set, because a click before that would do
            // nothing.
            waitFor { wps.hasOnClickListeners() }
            wps.performClick()
            assertEquals(R.id.guidingPageFragment, nav.currentDestination!!.id)
            // The WPS guide receives gw1 as its uuid argument.
            assertEquals("gw1", nav.currentBackStackEntry!!.arguments!!.getString("uuid"))
            // Cleared inside use, so the singleton does not outlive the server.
            NDDalretia.mInstance = null
        }
    }

    @Test
    fun pvModeRowOpensTheSheetWhoseConfirmSetsTheMode() {
        // An ECHONET device's options (OptionsSettingActivity) show its PV linkage mode.
        val row = Robolectric.buildActivity(OptionsSettingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OptionsSettingActivity::class.java)
            .putExtra("model", NDDeviceModel.STG_BATTERY)).setup().get().findViewById<TextView>(R.id.pv_link_mode)
        row.performClick()
        // The sheet opens through the main looper, so it is idled before the dialog is read.
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        org.junit.Assert.assertTrue(sheet.isShowing)
        // Picker value 1 is the option labelled Not linked.
        sheet.findViewById<NumberPicker>(R.id.option_picker).value = 1
        sheet.findViewById<View>(R.id.option_picker_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Not linked", row.text)
        // Confirming updates the row and closes the sheet.
        assertFalse(sheet.isShowing)
    }

    /** Device d1's notification settings, the SDK on the cloud. */
    private fun notificationScreen(model: NDDeviceModel) = Robolectric.buildActivity(NotificationSettingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NotificationSettingActivity::class.java).putExtra("model", model).putExtra("uuid", "d1")).setup().get()
        .supportFragmentManager.findFragmentById(R.id.notification_setting_container)!!.also { DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/")) }

    /** d1's config in the cloud once it has [key]. */
    private fun sentConfig(key: String) = DalretiaAccess.requireInstance().handler.deviceService.run {
        // The config is sent in the background, so the test waits until the last key sent appears.
        // This avoids reading the config before every change has arrived.
        waitFor { key in getConfig("d1") }
        // The SDK singleton is cleared only after the final read.
        getConfig("d1").also { NDDalretia.mInstance = null }
    }

    /**
     * Returns the sheet, so callers can check that confirming closed it.
     */
    private fun pick(row: View, index: Int): Dialog {
        row.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        sheet.findViewById<NumberPicker>(R.id.option_picker).value = index
        sheet.findViewById<View>(R.id.option_picker_confirm).performClick()
        ShadowLooper.idleMainLooper()
        return sheet
    }

    @Test
    fun channelCategorySheetSetsTheChannelsCategory() {
        // PwdChannelDetailFragment is given to host() with channel number 1.
        val f = host(io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation.PwdChannelDetailFragment().apply {
            arguments = androidx.core.os.bundleOf("channelNumber" to 1) })
        val row = f.requireView().findViewById<TextView>(R.id.pwd_channel_category)
        // Index 1 of the category sheet is EcoCute, and confirming closes the sheet.
        assertFalse(pick(row, 1).isShowing)
        assertEquals("EcoCute", row.text)
    }

    @Test
    fun boardChannelSheetPicksAStoredChannel() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        device(NDDevice("b1", NDDeviceModel.PWD_BOARD, "Board"))
        // c1 names b1 as its host; index 0 of the channel sheet then picks it and shows Heater.
        device(NDDevice("c1", NDDeviceModel.MODEL_4, "Heater", hostUuid = "b1"))
        // The database is set up before the detail activity is built.
        io.mirilin.dalretia.storage.db.DalretiaDatabase.init(RuntimeEnvironment.getApplication())
        val board = Robolectric.buildActivity(io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity::class.java).putExtra("model", NDDeviceModel.PWD_BOARD).putExtra("deviceUuid", "b1")).setup().get()
        // Waits for the board's name to load before the channel row is used.
        waitFor { board.findViewById<TextView>(R.id.pwd_board_name)?.text == "Board" }
        val row = board.findViewById<TextView>(R.id.pwd_board_channel)
        pick(row, 0)
        assertEquals("Heater", row.text)
        NDDalretia.mInstance = null
    }

    @Test
    fun smartMeterThresholdSheetsSetTheirRowsAndSendThem() = DalretiaCloudStandIn(18086).use {
        val f = notificationScreen(NDDeviceModel.SMART_METER) as SmartMeterNtSettingFragment
        val ampere = f.requireView().findViewById<TextView>(R.id.smartMeterNtAmpere)
        assertFalse(pick(ampere, 2).isShowing)
        // Index 2 of the ampere sheet shows 3 A, and the picker view model keeps 2 as the selected
        // index.
        assertEquals("3 A" to 2, ampere.text to f.amperePickerViewModel.selectedIndex)
        val watt = f.requireView().findViewById<TextView>(R.id.smartMeterNtWatt)
        pick(watt, 4)
        // Index 4 of the watt sheet shows 500 W.
        assertEquals("500 W" to 4, watt.text to f.wattPickerViewModel.selectedIndex)
        // Both picks reach the cloud as numbers, 3.0 and 500.0; waiting for wattThreshold, the
        // later key, covers both.
        assertEquals(mapOf("ampereThreshold" to 3.0, "wattThreshold" to 500.0), sentConfig("wattThreshold"))
    }

    @Test
    fun thermoThresholdSheetsSetTheirRowsAndSendThem() = DalretiaCloudStandIn(18086).use {
        val f = notificationScreen(NDDeviceModel.THERMO).requireView()
        val temperature = f.findViewById<TextView>(R.id.thermoNtTemperature)
        // Index 22 shows 22 with the Celsius sign, and the sheet closes on confirm.
        assertFalse(pick(temperature, 22).isShowing)
        assertEquals("22${TemperatureScale.CELSIUS.sign}", temperature.text)
        val humidity = f.findViewById<TextView>(R.id.thermoNtHumidity)
        pick(humidity, 45)
        // Index 45 shows 45%.
        assertEquals("45%", humidity.text)
        // Both values are sent, and the test waits for humidityThreshold, the later key.
        assertEquals(mapOf("temperatureThreshold" to 22.0, "humidityThreshold" to 45.0), sentConfig("humidityThreshold"))
    }

    @Test
    fun scanHelpLinkRowOpensItsPage() {
        // On the scan step, child 1 of the help host is the cube-not-green-light row, and clicking
        // it opens that page.
        val activity = setupActivity()
        (activity.open(R.id.scanDeviceFragment, "uuid" to "gw1").requireView() as ScanDeviceHost).getChildAt(1).performClick()
        assertEquals(LinkPageURL.CUBE_NOT_GREEN_LIGHT.URL, shadowOf(activity).nextStartedActivity.dataString)
    }
}
