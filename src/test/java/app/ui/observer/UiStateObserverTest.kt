/*
 * Robolectric tests that drive the app's screens through the state they observe. Each test either
 * sets a view model's LiveData directly or posts records to the DalretiaCloudStandIn on port
 * 18086, and then reads views, dialogs, navigation calls or started activities. Work that finishes
 * later is bridged to the assertions by idling the main looper or by polling with waitFor. Tests
 * that build a client with DalretiaAccess().getOrCreate set NDDalretia.mInstance to null
 * afterwards so that the next test builds its own client. Some do this in a finally block and
 * others right after their wait.
 */
package app.ui.observer

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.batterychart.LineChartView
import app.batterydata.BatteryPercentPoint
import app.chart.ChartPoint
import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import handler.ListenerHolder
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.host
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.dalretia.ui.powerreport.PowerReportActivity
import app.homeentry.ToPowerReportDirections
import io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity
import actions.OptionsSettingAction
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.component.chart.ChartWrapper
import io.mirilin.dalretia.ui.devicesettings.ecnsetting.general.GeneralSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.omronenv.GeneralBleSettingFragment
import io.mirilin.dalretia.ui.devicesettings.general.taipowermeter.TPMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.cam.CamSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.hvsm.HVSMSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smalia.SmaliaControllerSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smalia.SmaliaDeviceSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.smartmeter.SmartMeterSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.t2msm.T2MSMSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.thermo.ThermoSettingsFragment
import io.mirilin.dalretia.ui.devicesettings.network.NetworkSettingActivity
import io.mirilin.dalretia.ui.devicesettings.network.EdgeNetworkSettingFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import io.mirilin.dalretia.ui.main.device.entry.DeviceEntryFragment
import org.robolectric.fakes.RoboMenuItem
import chart.ChartData
import chartview.TimeRangeChartView
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.pv.DarfonPvFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms.DarfonT2msFragment
import io.mirilin.dalretia.ui.powerreport.fragment.WeeklyPowerReportFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.main.account.ResetPasswordFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud.WiFiSettingCloudFragment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import app.ui.support.WebSocketListenerImpl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resource.Resource
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UiStateObserverTest {
    /**
     * Fixed epoch-millisecond base for chart points and seeded records; each point is offset from
     * it by whole hours.
     */
    private val day = 1_700_000_000_000L

    /**
     * Runs the tasks on the paused main looper that are already due, without moving its clock
     * forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The !! fails the test at this lookup if the id is not in the fragment's layout. V is
     * inferred from the call site, so asking for the wrong view type fails with a
     * ClassCastException where the result is used.
     */
    private fun <V : View> Fragment.v(id: Int): V = requireView().findViewById<V>(id)!!

    private fun Fragment.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * One point per hour: points(1.5, 2.0) gives ChartPoint(day, 1.5) and ChartPoint(day +
     * 3_600_000, 2.0), and points() gives an empty list.
     */
    private fun points(vararg values: Double) = values.mapIndexed { i, v -> ChartPoint(day + i * 3_600_000L, v) }

    /** Records where a screen navigates to. */
    private class RecordingNav(f: Fragment) : NavController(f.requireContext()) {
        /**
         * For each navigate call, the destination id paired with the "uuid" argument; the string
         * is null when args is null or has no such key.
         */
        val seen = mutableListOf<Pair<Int, String?>>()

        init {
            // Puts this controller on the fragment's root view, so navigation lookups that start
            // from that view reach the recorder.
            Navigation.setViewNavController(f.requireView(), this)
        }

        override fun navigate(resId: Int, args: Bundle?) {
            // Records the call instead of navigating, so no navigation graph is needed.
            seen += resId to args?.getString("uuid")
        }
    }

    @Test
    fun socketSendsQueuedMessagesOnConnectAndRetriesAfterDisconnect() {
        val holder = ListenerHolder(ListenerHolder.Config("ws://localhost:1/", ListenerHolder.User("t", "a")))
        val sent = mutableListOf<String>()
        val socket = object : WebSocket {
            override fun send(text: String) = sent.add(text)
            override fun send(bytes: ByteString) = false
            override fun request() = Request.Builder().url("http://localhost/").build()
            override fun queueSize() = 0L
            override fun close(code: Int, reason: String?) = true
            override fun cancel() {}
        }
        // No socket is open yet, so both messages wait in holder.service.queue.
        holder.service.send("m1")
        holder.service.send("m2")
        val events = WebSocketListenerImpl(holder)
        // The 101 response exists only to satisfy onOpen's signature; its message and request
        // carry no meaning for the test.
        events.onOpen(socket, Response.Builder().request(socket.request()).protocol(Protocol.HTTP_1_1).code(101).message("").build())
        // Lets any flush that onOpen posted to the main looper run before sent is checked.
        idle()
        assertEquals(listOf("m1", "m2"), sent)
        assertTrue(holder.service.queue.isEmpty())
        // A failure with a null response, as when the connection drops without an HTTP reply.
        events.onFailure(socket, java.io.IOException(), null)
        idle()
        // The next main-looper task is due 1000 ms after the current uptime, which is the delay
        // before the retry.
        assertEquals(1_000L, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - android.os.SystemClock.uptimeMillis())
    }

    @Test
    fun settingScreensLoadTheirStateAndSendTheChange() = DalretiaCloudStandIn(18086).use {
        val cloud = DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/")).handler.deviceService
        // Seeded before any screen opens, so every screen's first load already sees enabled=true.
        post("v1/devices/d1/config", """{"enabled":true}""")
        // Thermo, smart meter, Smalia device, ECN, camera and Taipower meter settings open from the device's options (OptionsSettingAction).
        val opened = listOf(NDDeviceModel.THERMO, NDDeviceModel.SMART_METER, NDDeviceModel.SMALIA_TV, NDDeviceModel.FUEL_CELL, NDDeviceModel.CAM, NDDeviceModel.TAIPOWER_METER).map {
            // Each model launches its own OptionsSettingActivity with d1's action arguments, and
            // the fragment placed in page_container is kept. The model order must match the class
            // list checked below.
            val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), OptionsSettingActivity::class.java)
            org.robolectric.Robolectric.buildActivity(OptionsSettingActivity::class.java, intent.putExtras(OptionsSettingAction("d1", null, it, 0).arguments))
                .setup().get().supportFragmentManager.findFragmentById(R.id.page_container)!!
        }
        assertEquals(listOf(ThermoSettingsFragment::class, SmartMeterSettingsFragment::class, SmaliaDeviceSettingsFragment::class, GeneralSettingsFragment::class, CamSettingsFragment::class, TPMeterSettingsFragment::class), opened.map { it::class })
        // These four fragments do not come from OptionsSettingAction, so they are hosted directly
        // with uuid d1 and appended to the six opened ones before their switches are collected.
        val switches = (opened + listOf(SmaliaControllerSettingsFragment(), T2MSMSettingsFragment(), HVSMSettingsFragment(), GeneralBleSettingFragment()).map { host(it.apply { arguments = bundleOf("uuid" to "d1") }) })
            .map { it.v<CompoundButton>(R.id.settingSwitch) }
        // Loading is asynchronous, so this polls until every switch reflects the seeded config.
        waitFor { switches.all { it.isChecked } }
        assertTrue(switches.all { it.isChecked })
        // switches[0] is the thermo screen's switch; clicking it turns it off, which must reach
        // the cloud config.
        switches[0].performClick()
        waitFor { cloud.getConfig("d1")["enabled"] == false }
        // The client is reset before the last read, but the deviceService captured at the start is
        // still the one queried.
        NDDalretia.mInstance = null
        assertEquals(false, cloud.getConfig("d1")["enabled"])
    }

    @Test
    fun batteryChartShowsItsPointsAndTheSelectedOne() {
        val f = host(DarfonBatteryFragment())
        val point = BatteryPercentPoint(day, 80)
        // A LiveData value set on the main thread reaches active observers synchronously, so the
        // views can be checked right away.
        f.viewModel.chartData.value = listOf(point)
        val chart = f.lineChartWrapper.getChartView() as LineChartView
        assertEquals("%", chart.unit)
        assertEquals(View.VISIBLE, f.footerText.visibility)
        assertEquals(View.VISIBLE, f.batteryPercentSelectedValueUnit.visibility)
        // Calls the chart's selection callback as a tap would; the selected value view then shows
        // the point's percent, 80.
        chart.onSelect!!(point)
        assertEquals("80", f.batteryPercentSelectedValueTextView.text.toString())
    }

    @Test
    fun barChartsShowTheirTotal() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        // Two aggregated records one hour apart with values 1.5 and 2.0, which the two detail
        // screens load from the cloud.
        listOf(1.5, 2.0).forEachIndexed { i, v -> post("v1/devices/d1/aggregated", """{"time":${day + i * 3_600_000L},"value":$v}""") }
        // The PV screen gets the same two values straight through its view model rather than from
        // the cloud.
        val pv = host(DarfonPvFragment()).apply { viewModel.chartData.value = points(1.5, 2.0) }
        try {
            listOf(pv, detailScreen(NDDeviceModel.SOLAR_PW), detailScreen(NDDeviceModel.FUEL_CELL)).forEach { f ->
                waitFor { f.text(R.id.totalText) == "3.5" }
                assertEquals("3.5", f.text(R.id.totalText))
                assertEquals(View.VISIBLE, f.v<View>(R.id.firstView).visibility)
                val chart = f.v<ChartWrapper>(R.id.chartWrapper).getChartView()
                chart.onSelect!!(chart.points[1])
                assertEquals("2", f.text(R.id.valueText))
            }
        } finally {
            NDDalretia.mInstance = null
        }
    }

    /**
     * Synchronous POST of raw JSON with no media type; the response body is discarded, and a
     * connection failure throws.
     */
    private fun post(path: String, json: String) = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://localhost:18086/$path")
        .post(okhttp3.RequestBody.create(null, json)).build()).execute().close()

    @Test
    fun t2msChartShowsBothTotals() {
        val f = host(DarfonT2msFragment())
        // The first list of the pair is generated energy and the second is consumed. 1.0 + 2.0
        // gives "3", and the magnitudes 1.2 + 0.8 give "2". Empty lists then show "--" in place of
        // a number.
        f.viewModel().chartData.value = points(1.0, 2.0) to points(-1.2, -0.8)
        assertEquals("Generated 3 kWh", f.binding.positiveTotalText.text.toString())
        assertEquals("Consumed 2 kWh", f.binding.negativeTotalText.text.toString())
        f.viewModel().chartData.value = points() to points()
        assertEquals("Generated -- kWh", f.binding.positiveTotalText.text.toString())
    }

    /** The screen that a report post of device d1 opens (PowerReportActivity), the cloud holding its power [records] (days before today, value). */
    private fun report(model: NDDeviceModel, vararg records: Pair<Int, Double>): Fragment {
        // With the default zone set to UTC, the app's day boundaries match the UTC midnight
        // computed below.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        // Rounds down to UTC midnight. For example, 1_700_000_123_456 / 86_400_000 = 19675, and
        // 19675 * 86_400_000 = 1_699_920_000_000.
        val today = System.currentTimeMillis() / 86_400_000L * 86_400_000L
        // Each record is placed one hour after the midnight that lies `before` days back, so 0
        // means today and 1 means yesterday.
        records.forEach { (before, v) -> post("v1/devices/d1/aggregated", """{"time":${today - before * 86_400_000L + 3_600_000},"value":$v}""") }
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PowerReportActivity::class.java)
            .putExtras(ToPowerReportDirections(UsageReport(UsageReport.Report(model, "d1"))).arguments)
        // Returns whatever fragment PowerReportActivity put in page_container; callers cast it to
        // the report type they expect.
        return org.robolectric.Robolectric.buildActivity(PowerReportActivity::class.java, intent).setup().get().supportFragmentManager.findFragmentById(R.id.page_container)!!
    }

    @Test
    fun batteryReportShowsTheDaysChargeAndDischarge() = DalretiaCloudStandIn(18086).use {
        val f = report(NDDeviceModel.STG_BATTERY, 0 to 1.0, 0 to 2.0, 0 to -3.0, 1 to 5.0)
        waitFor { f.text(R.id.secondaryTotalText) == "3" }
        NDDalretia.mInstance = null
        assertEquals("3" to "3", f.text(R.id.primaryTotalText) to f.text(R.id.secondaryTotalText))
    }

    @Test
    fun weeklyReportFillsItsSevenDays() = DalretiaCloudStandIn(18086).use {
        // The first day sold nothing.
        val f = report(NDDeviceModel.SMART_METER, *(0..6).flatMap { listOf(6 - it to it + 1.0, 6 - it to -0.5) }.minus(6 to -0.5).toTypedArray()) as WeeklyPowerReportFragment
        // The card list is read once; the wait below relies on these same card views being updated
        // in place.
        val cards = f.reportState.value
        waitFor { cards[6].bar.progress == 100 }
        NDDalretia.mInstance = null
        assertEquals(View.VISIBLE to "0", cards[0].secondaryText.visibility to cards[0].secondaryText.text)
        // The bars match value / 7 * 100 rounded down. For example, 3 / 7 gives 42 and 7 / 7 gives
        // 100.
        assertEquals(listOf(14, 28, 42, 57, 71, 85, 100), cards.map { it.bar.progress })
    }

    @Test
    fun networkSettingsGoOnByTheDevicesOnlineState() = DalretiaCloudStandIn(18086).use {
        io.mirilin.dalretia.ui.main.device(NDDevice("a1", NDDeviceModel.MOTION, "Atto", NDDevice.OnlineStatus.ONLINE))
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        try {
            // An Atto's network setting opens from NetworkSettingActivity.
            val atto = org.robolectric.Robolectric.buildActivity(NetworkSettingActivity::class.java, android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NetworkSettingActivity::class.java)
                .putExtra("uuid", "a1").putExtra("model", NDDeviceModel.ATTO)).setup().get()
            // The controller of the activity's own nav host, so its current destination and back
            // stack can be inspected.
            val attoNav = (atto.supportFragmentManager.findFragmentById(R.id.network_setting_nav_host) as androidx.navigation.fragment.NavHostFragment).navController
            // The edge screen's navigation is captured by RecordingNav, with e9 as its uuid so its
            // calls can be told apart from the Atto's.
            val edge = host(EdgeNetworkSettingFragment().apply { arguments = bundleOf("uuid" to "e9") })
            val edgeNav = RecordingNav(edge)
            // Both screens decide where to go only after their data loads, so this waits for both.
            waitFor { attoNav.currentDestination?.id == R.id.attoIPSettingFragment && edgeNav.seen.isNotEmpty() }
            assertEquals("a1", attoNav.currentBackStackEntry!!.arguments!!.getString("uuid"))
            // Back from there leaves the network setting.
            attoNav.popBackStack()
            idle()
            assertTrue(atto.isFinishing)
            // The edge screen navigated exactly once, to statusDagNotChargeFragment, and passed on
            // its own uuid.
            assertEquals(listOf(R.id.statusDagNotChargeFragment to "e9"), edgeNav.seen)
        } finally {
            NDDalretia.mInstance = null
        }
    }

    @Test
    fun pwdPurposeErrorShowsTheGeneralError() {
        val f = host(PwdPurposeFragment())
        // An ERROR result with code 409 must open a dialog whose config id is that code.
        f.viewModel.purposeResult.value = ResultWrapper(Resource<Any>(Status.ERROR, code = 409))
        assertEquals(409, shownDialog()!!.config.id)
    }

    @Test
    fun submitButtonsFollowTheirForm() {
        val signUp = host(SignUpFragment())
        val forget = host(ForgetPasswordFragment())
        val reset = host(ResetPasswordFragment())
        listOf(Triple(signUp, signUp.binding, R.id.textInput), Triple(forget, forget.binding, R.id.textInput),
            Triple(reset, reset.binding, R.id.passwordInput)).forEach { (f, binding, input) ->
            assertFalse(binding.submitButton.isEnabled)
            f.v<TextView>(input).text = "a@b.example"
            assertTrue(binding.submitButton.isEnabled)
        }
    }

    @Test
    fun wifiConnectTimesOutAfterAMinute() {
        val f = host(WiFiSettingCloudFragment().apply { arguments = androidx.core.os.bundleOf("uuid" to "g1") })
        // A LOADING result starts the wait; the clock is then moved by hand.
        f.connectObserver.onChanged(ResultWrapper(Resource<Any>(Status.LOADING)))
        // After 59 seconds the 504 dialog must not be shown yet; one more second must show it.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertNotEquals(504, shownDialog()?.config?.id)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(504, shownDialog()!!.config.id)
    }

    @Test
    fun deletedAccountStartsAgainAtSignIn() {
        val f = host(DeleteAccountFragment())
        f.viewModel.deleteResult.value = ResultWrapper(Resource<Any>(Status.SUCCESS))
        // A successful delete must start SignInActivity.
        assertEquals(SignInActivity::class.java.name, shadowOf(f.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun motionReloadRequestsTheDaysRecords() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        val now = System.currentTimeMillis()
        // One history entry from one hour ago to one minute ago, which the motion chart should
        // show after a reload.
        post("v1/devices/d1/history", """{"startTime":${now - 3_600_000},"endTime":${now - 60_000}}""")
        val f = detailScreen(NDDeviceModel.MOTION)
        val chart = f.v<TimeRangeChartView>(R.id.motionChart)
        f.v<View>(R.id.motion_reload).performClick()
        waitFor { chart.data.isNotEmpty() }
        NDDalretia.mInstance = null
        // The chart holds exactly one ChartData spanning the seeded start and end times.
        assertEquals(listOf(ChartData(now - 3_600_000, now - 60_000)), chart.data)
        // This second reload happens after the client reset and must end in a dialog with id 0.
        f.v<View>(R.id.motion_reload).performClick()
        waitFor { shownDialog() != null }
        assertEquals(0, shownDialog()!!.config.id)
    }

    @Test
    fun deviceMenuCoachMarkHidesAndShows() {
        // The coach text is visible at first, the done item hides it as INVISIBLE, and the help
        // item shows it again.
        val f = host(DeviceEntryFragment().apply { arguments = bundleOf("uuid" to "g1") })
        assertEquals(View.VISIBLE, f.binding.coachText.visibility)
        f.onOptionsItemSelected(RoboMenuItem(R.id.action_coach_done))
        assertEquals(View.INVISIBLE, f.binding.coachText.visibility)
        f.onOptionsItemSelected(RoboMenuItem(R.id.action_coach_help))
        assertEquals(View.VISIBLE, f.binding.coachText.visibility)
    }
}
