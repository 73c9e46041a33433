/*
 * Drives MainActivity's home tab against two local servers: DalretiaCloudStandIn on port 18086,
 * fed through device and postToCloud, and CloudSocketStandIn on port 18087, which pushes events.
 * Each test posts what the cloud should hold before startHome, then polls the card grid with
 * waitFor, which runs the main looper between checks. The socket tests first store a signed-in
 * account, whose token the socket must receive. tearDown closes the cloud server and clears the
 * NDDalretia and AccountAgent singletons, so no signed-in state carries into the next test.
 */
package io.mirilin.dalretia.ui.main

import android.widget.TextView
import cloud.CloudSocketStandIn
import cloud.DalretiaCloudStandIn
import androidx.room.RoomDatabase
import dates.DateFormatter
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import org.robolectric.RuntimeEnvironment
import io.mirilin.dalretia.storage.db.data.AccountInfo
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupEntryFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupGuideFragment
import io.mirilin.dalretia.screen
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import org.robolectric.Robolectric
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.dalretia.ui.main.device.entry.viewholder.MotionViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.ThermoHygroViewHolder
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.appsetting.model.v1.AuthProvider
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The home tab shows a card for each device that the cloud holds; a tap opens its detail.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Port 18086 matches CLOUD, the base address that postToCloud writes to.
     */
    private val cloud = DalretiaCloudStandIn(18086)

    @After
    fun tearDown() {
        cloud.close()
        NDDalretia.mInstance = null
        AccountAgent.accountInfo = null
    }

    @Test
    fun homeShowsCloudDevicesAndOpensDetail() {
        // Both devices are posted before startHome so the first load lists them; the cards are
        // expected in the order posted, with the offline t1 in the Offline state.
        device(NDDevice("m1", NDDeviceModel.MOTION, "Hall", hostUuid = "g1"))
        device(NDDevice("t1", NDDeviceModel.RATOC_BTTHM, "Bedroom", NDDevice.OnlineStatus.OFFLINE, "g1"))
        val (activity, home) = startHome()
        val grid = home.recycler()
        waitFor { grid.childCount == 2 }
        val cards = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
        assertTrue(cards[0] is MotionViewHolder && cards[1] is ThermoHygroViewHolder)
        assertEquals("Hall", (cards[0].itemView as DeviceCardView).nameView.text)
        assertEquals(DeviceCardView.State.Offline, (cards[1].itemView as DeviceCardView).currentState)
        // No dashboard has arrived yet, so the motion text is the placeholder --.
        assertEquals("--", cards[0].itemView.findViewById<TextView>(R.id.motionText).text)
        cards[0].itemView.performClick()
        // The tap starts DeviceDetailActivity with the card's uuid, m1, in the deviceUuid extra.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity", started.component!!.className)
        assertEquals("m1", started.getStringExtra("deviceUuid"))
    }

    @Test
    fun addDeviceOpensTheSetupEntryAndItsFlow() {
        // Every available device kind is posted to the app settings, so the menu can list them
        // all.
        NDAvailableDevice.values().forEach { postToCloud("v1/app-settings/devices", "\"$it\"") }
        val (activity, home) = startHome()
        shadowOf(activity).clickMenuItem(R.id.action_add_device)
        waitFor { home.parentFragmentManager.fragments.singleOrNull() is DeviceSetupEntryFragment }
        val menu = (home.parentFragmentManager.fragments.single() as DeviceSetupEntryFragment).addDeviceTypeMenu
        waitFor { menu.childCount > 0 }
        // The first row is expected to start TAIPOWER_METER's setup, and the SMH row is reached by
        // its enum ordinal, so the menu must follow NDAvailableDevice order.
        menu.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceSetupActivity::class.java.name, started.component!!.className)
        assertEquals("TAIPOWER_METER", started.getStringExtra(DeviceSetupActivity.EXTRA_DEVICE))
        menu.getChildAt(NDAvailableDevice.SMH.ordinal).performClick()
        // Starting the activity with the intent that the SMH row sent must show the setup guide
        // first.
        val guided = Robolectric.buildActivity(DeviceSetupActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(guided.screen() is DeviceSetupGuideFragment)
    }

    /** The remembered account, read back from the account table at the start, opens the socket. */
    private fun signIn() {
        DalretiaDatabase.init(RuntimeEnvironment.getApplication())
        DalretiaDatabase.getInstance().accountDao().insert(AccountInfo("u1", "a@b.c", "A", "tok", "r", null, "uu1", false, false, AuthProvider.MiriLin, null, null, null, null, null))
        CredentialRepository.saveCredentials(RuntimeEnvironment.getApplication(), "a@b.c", "pw")
    }

    @Test
    fun cloudSocketOnlineUpdateReadsTheDevicesAgain() {
        signIn()
        // The socket server is open before startHome; the wait also needs a received request,
        // whose cert header must carry tok, the token stored by signIn.
        CloudSocketStandIn(18087).use { socket ->
            device(NDDevice("m1", NDDeviceModel.MOTION, "Hall", hostUuid = "g1"))
            val grid = startHome().second.recycler()
            waitFor { grid.childCount == 1 && socket.headers.isNotEmpty() }
            assertEquals("tok", socket.headers[0]["cert"])
            // t1 reaches the cloud only after the first load, so it appears only because the
            // online event makes the home tab read the devices again.
            device(NDDevice("t1", NDDeviceModel.RATOC_BTTHM, "Bedroom", hostUuid = "g1"))
            socket.send("""{"event":"online","uuid":"t1","online":true}""")
            waitFor { grid.childCount == 2 }
            assertEquals(2, grid.childCount)
        }
    }

    @Test
    fun cloudSocketDashboardsShowOnTheCards() = CloudSocketStandIn(18087).use { socket ->
        signIn()
        listOf("m1" to NDDeviceModel.MOTION, "t1" to NDDeviceModel.RATOC_BTTHM, "b1" to NDDeviceModel.STG_BATTERY).forEach { (uuid, model) -> device(NDDevice(uuid, model, uuid, hostUuid = "g1")) }
        val grid = startHome().second.recycler()
        waitFor { grid.childCount == 3 && socket.headers.isNotEmpty() }
        // Each ddu event of type 5 carries one device's dashboard, and the card shows what that
        // dashboard holds.
        listOf("m1" to """{"info":{"motion":0,"battery":"80"}}""", "t1" to """{"info":{"temperature":23.46,"humidity":55}}""", "b1" to """{"percent":"85","label":"Main","setting":true}""")
            .forEach { (uuid, dashboard) -> socket.send("""{"event":"ddu","payload":{"type":5,"extra":{"uuid":"$uuid","generateAt":1,"dashboard":$dashboard}}}""") }
        fun card(row: Int) = grid.getChildAt(row) as DeviceCardView
        fun text(row: Int, vararg ids: Int) = ids.joinToString(" ") { card(row).findViewById<TextView>(it).text }
        waitFor { text(2, R.id.tvValue) == "85" }
        // The motion value 0 is expected to be shown as DateFormatter's text for time 0, and
        // battery 80 as 80%.
        val motion = DateFormatter.format(grid.context, 0L)
        assertEquals("$motion 80%", text(0, R.id.motionText) + " " + card(0).batteryView.text)
        // Temperature 23.46 is rounded to one decimal, 23.5, and humidity 55 is shown as 55.0.
        assertEquals("23.5 55.0", text(1, R.id.temperatureValue, R.id.humidityValue))
        assertEquals("85 % Main", text(2, R.id.tvValue, R.id.tvUnit, R.id.tvName))
        // setting true puts the battery card in the Setting state.
        assertEquals(DeviceCardView.State.Setting, card(2).currentState)
        // An accessory's new info keeps its dashboard; a gateway's info updates its network status.
        socket.send("""{"event":"ddu","payload":{"type":4,"extra":{"uuid":"m1","model":"MOTION","name":"Hall","onlineStatus":"ONLINE","generateAt":2}}}""")
        socket.send("""{"event":"ddu","payload":{"type":2,"extra":{"uuid":"g1","model":"CUBE","name":"Cube","onlineStatus":"OFFLINE"}}}""")
        // Returns the first column of the first row matching the key, or null when no row matches.
        fun kept(db: RoomDatabase, sql: String, key: String) = db.openHelper.readableDatabase.query(sql, arrayOf(key)).use { if (it.moveToFirst()) it.getString(0) else null }
        // Waits until gateway g1's status is stored as OFFLINE and the motion card shows the name
        // Hall from the type 4 event.
        waitFor { kept(CachedDatabase.getInstance(), "SELECT status FROM gateway_status WHERE gateway_uuid = ?", "g1") == "OFFLINE" && card(0).nameView.text == "Hall" }
        assertEquals(motion, text(0, R.id.motionText))
        // The accessory table keeps the last dashboard JSON exactly as it arrived.
        assertEquals("""{"info":{"motion":0,"battery":"80"}}""", kept(DalretiaDatabase.getInstance(), "SELECT latest_dashboard FROM accessory WHERE device_uuid = ?", "m1"))
        // The devices read again keep their dashboards.
        socket.send("""{"event":"online","uuid":"t1","online":true}""")
        // The reload brings back m1's cloud name, m1, replacing Hall, while the kept dashboard
        // still gives the same motion text.
        waitFor { card(0).nameView.text == "m1" }
        assertEquals(motion, text(0, R.id.motionText))
    }
}
