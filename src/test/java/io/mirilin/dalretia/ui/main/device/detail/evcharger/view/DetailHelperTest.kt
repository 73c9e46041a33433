/*
 * Each test builds DetailHelper through one of its constructors and checks one behaviour; the
 * first argument is a fragment, a device model, resources, a collection, a lock or a callback, and
 * several tests read the helper's state afterwards. Fragment tests host the fragment in one
 * FragmentActivity per test. setupEntry adds a NavController whose graph uses ScreenNavigator,
 * which records a destination without drawing it, so a tap is checked by the current destination
 * id. The last two tests use the app's real setup activity and manifest instead.
 */
package io.mirilin.dalretia.ui.main.device.detail.evcharger.view

import adapter.AdapterItem
import android.content.Intent
import android.net.Uri
import android.content.pm.ServiceInfo
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.BaseGmsClient
import io.mirilin.dalretia.R
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.open
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackActivity
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackFragment
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.storage.db.data.AccountInfo
import io.mirilin.product.dalretia.services.appsetting.model.v1.AuthProvider
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.product.dalretia.services.event.model.v1.NDEvent
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupEntryFragment
import io.mirilin.dalretia.ui.main.home.entry.HomeEntryFragment
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import itemadapter.ItemAdapter
import listener.OnItemClickListener
import menu.AppMenuItem
import menu.DeviceMenuItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import protobuf.ByteString
import java.util.Stack
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DetailHelperTest {
    /**
     * JUnit makes a new instance for every test, so each test gets a fresh, resumed activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun <F : Fragment> host(fragment: F): F = fragment.also {
        // commitNow attaches the fragment and creates its view at once, which setupEntry needs for
        // requireView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Registered under the name screen; navigate returns the destination it is given, so the
     * controller records it while nothing is drawn.
     */
    @Navigator.Name("screen")
    private class ScreenNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
        override fun navigate(d: NavDestination, a: Bundle?, o: NavOptions?, e: Extras?) = d
        override fun popBackStack() = true
    }

    /** The setup entry screen in a graph whose actions lead to screens 2 (smart meter) and 3 (ATTO). */
    private fun setupEntry(): Pair<DeviceSetupEntryFragment, NavController> {
        val fragment = host(DeviceSetupEntryFragment())
        val nav = NavController(activity)
        val screens = ScreenNavigator().also { nav.navigatorProvider.addNavigator(it) }
        // The graph's own navigator comes from the provider, which NavController fills with its
        // default navigators.
        val graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        (1..3).forEach { graph.addDestination(screens.createDestination().apply { id = it }) }
        // Destination 1 is the entry; its smart meter action leads to 2 and its ATTO action to 3.
        graph.findNode(1)!!.putAction(R.id.action_device_setup_entry_to_smart_meter, NavAction(2))
        graph.findNode(1)!!.putAction(R.id.action_atto, NavAction(3))
        graph.startDestination = 1
        nav.graph = graph
        // Makes findNavController on the fragment's view return this controller without a
        // NavHostFragment.
        Navigation.setViewNavController(fragment.requireView(), nav)
        return fragment to nav
    }

    private class Item(val name: String) : AdapterItem

    @Test
    fun adapterKindForwardsTapsToTheAdaptersListener() {
        val adapter = ItemAdapter()
        var got: Pair<Int, Any?>? = null
        adapter.data = listOf(Item("a"), Item("b"))
        adapter.itemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, item: Any?) { got = position to item }
        }
        // A FrameLayout serves as parent and 0 as view type; binding position 1 means the tap must
        // report position 1 with the second item, b.
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        adapter.bindViewHolder(holder, 1)
        holder.itemView.performClick()
        assertEquals(1 to adapter.data[1], got)
    }

    @Test
    fun homeKindDismissesTheLatestEvent() {
        val fragment = host(HomeEntryFragment()).apply { overlay = TextView(activity) }
        val helper = DetailHelper(fragment, 14)
        // With a view carrying the close-button id, the event id e1 is expected in the
        // repository's dismissed set.
        helper.onItemClick(View(activity).apply { id = R.id.free_period_hint_close_btn }, 0, LatestEvent(NDEvent("e1", "", 0), null))
        assertEquals(setOf("e1"), fragment.viewModelLazy.value.eventRepository.dismissed.value)
    }

    @Test
    fun setupKindStoresTheDeviceAndOpensItsSetup() {
        val (fragment, nav) = setupEntry()
        // TAIPOWER_METER is stored as the selected device and goes through the smart meter action
        // to destination 2.
        DetailHelper(fragment, 0).onItemClick(View(activity), 0, DeviceMenuItem(NDAvailableDevice.TAIPOWER_METER))
        assertEquals(NDAvailableDevice.TAIPOWER_METER, fragment.setupViewModelLazy.value.selectedDevice.value)
        assertEquals(2, nav.currentDestination!!.id)
        // From destination 2, which has no actions, a GENERAL_BLE tap is expected to leave the
        // controller where it is.
        DetailHelper(fragment, 0).onItemClick(View(activity), 0, DeviceMenuItem(NDAvailableDevice.GENERAL_BLE))
        assertEquals(2, nav.currentDestination!!.id)
    }

    @Test
    fun smaliaControllerOpensTheCloudLogin() {
        // The account's uuid u1 is expected in the login address as userUuid.
        AccountAgent.accountInfo = AccountInfo("u1", "a@b.c", "A", "t", "r", null, "uu1", false, false, AuthProvider.MiriLin, null, null, null, null, null)
        val (fragment, _) = setupEntry()
        DetailHelper(fragment, 0).onItemClick(View(activity), 0, DeviceMenuItem(NDAvailableDevice.RATOC_SMALIA_CONTROLLER))
        val url = shadowOf(activity).nextStartedActivity.dataString!!
        // The redirect is the link that LogInCallbackActivity resolves in the last test;
        // startsWith leaves the clock value unchecked.
        assertTrue(url.startsWith("https://api.example/api/v1/ratoc/login?redirectUrl=dalretia://client.example/social-login/smalia&userUuid=u1&clientId=YOUR_CLIENT_ID&clock="))
        assertNotNull(fragment.customTabHelper)
    }

    @Test
    fun clearAllAsksForConfirmation() {
        val (fragment, _) = setupEntry()
        // Only the view id differs from an app tap, and here a dialog with the confirmation text
        // must be showing instead.
        DetailHelper(fragment, 0).onItemClick(View(activity).apply { id = R.id.btnClearAllApp }, 0, AppMenuItem("a"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Every selected app will be cleared.", dialog.findViewById<TextView>(android.R.id.message).text)
    }

    @Test
    fun appTapTogglesItsSelection() {
        val (fragment, _) = setupEntry()
        val vm = fragment.appAttrViewModelLazy.value
        vm.appItemsLiveData.value = listOf(AppMenuItem("a"), AppMenuItem("b"))
        // Both the list and the map are filled because the tap is expected to update both.
        vm.appItemMap.putAll(mapOf("a" to AppMenuItem("a"), "b" to AppMenuItem("b")))
        DetailHelper(fragment, 0).onItemClick(View(activity), 0, AppMenuItem("a"))
        // Drains the main looper before the LiveData is read.
        idle()
        // Only a is toggled to selected; b keeps its default.
        assertEquals(listOf(AppMenuItem("a", true), AppMenuItem("b")), vm.appItemsLiveData.value)
        assertTrue(vm.appItemMap["a"]!!.isSelected)
    }

    @Test
    fun fromCodeMapsByModel() {
        // Code 99 has no mapping, so each model falls back to its own unknown value, while 0x41 is
        // mapped for THERMO.
        assertEquals(MoritecWorkingOperationStatus.WORKING_OPERATION_STATUS_UNKNOWN, DetailHelper(NDDeviceModel.MORITEC_MEVS).fromCode(99))
        assertEquals(ECStatus.EC_STATUS_CHARGEABLE, DetailHelper(NDDeviceModel.THERMO).fromCode(0x41))
        assertEquals(ECStatus.EC_STATUS_UNKNOWN, DetailHelper(NDDeviceModel.THERMO).fromCode(99))
    }

    @Test
    fun trackLabels() {
        val names = DetailHelper(activity.resources)
        val video = Format.Builder().setSampleMimeType("video/avc").setWidth(1920).setHeight(1080).setAverageBitrate(5_000_000).build()
        // 5,000,000 bps is shown as 5.00 Mbps with two decimals, after the resolution joined by a
        // multiplication sign.
        assertEquals("1920 × 1080, 5.00 Mbps", names.buildTrackLabel(video))
        val audio = Format.Builder().setSampleMimeType("audio/mp4a-latm").setLanguage("en").setChannelCount(2).build()
        // Language en becomes English and two channels become Stereo; a format with nothing set
        // gives Unknown.
        assertEquals("English, Stereo", names.buildTrackLabel(audio))
        assertEquals("Unknown", names.buildTrackLabel(Format.Builder().build()))
    }

    @Test
    fun readId3MetadataSkipsEveryTag() {
        // Each tag is ten listed bytes followed by 20 zero bytes, 30 in all.
        val tag = byteArrayOf(0x49, 0x44, 0x33, 4, 0, 0, 0, 0, 0, 20) + ByteArray(20)
        val input = z.i_2(tag + tag + byteArrayOf(1, 2, 3))
        assertNotNull(DetailHelper(25, 0.toByte()).readId3Metadata(input) { _, _, _, _, _ -> true })
        // k is expected to equal 60, the length of both tags, leaving out the three trailing
        // bytes.
        assertEquals(60, input.k)
        val plain = z.i_2(ByteArray(12))
        // Twelve zero bytes hold no tag: the result is expected to be null and k to stay 0.
        assertNull(DetailHelper(25, 0.toByte()).readId3Metadata(plain) { _, _, _, _, _ -> true })
        assertEquals(0, plain.k)
    }

    @Test
    fun appendRopeKeepsTheBytesAndRejectsUnknownKinds() {
        val rope = DetailHelper(7, 0.toByte())
        // Pieces of 1, 2 and 3 bytes, so the Stack in state must hold 6 bytes in total.
        repeat(3) { rope.appendRope(ByteString.copyFrom(ByteArray(it + 1))) }
        assertEquals(6, (rope.state as Stack<*>).sumOf { (it as ByteString).size() })
        val odd = object : ByteString() { override fun size() = 1; override fun o() = false }
        // An anonymous ByteString of size 1 whose o() returns false must be refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { rope.appendRope(odd) }
    }

    @Test
    fun spreadCollectsElements() {
        val spread = DetailHelper(2)
        spread.addAll(arrayOf(1, 2))
        spread.add(3)
        assertEquals(listOf(1, 2, 3), spread.state)
        // An array and a single element are collected in order, 1, 2, 3; a String passed to addAll
        // is expected to throw UnsupportedOperationException.
        assertThrows(UnsupportedOperationException::class.java) { spread.addAll("x") }
    }

    @Test
    fun lockIsHeldByItsThread() {
        val lock = DetailHelper(ReentrantLock(), 0)
        lock.lock()
        var error: Throwable? = null
        // ReentrantLock throws IllegalMonitorStateException when a thread that does not hold it
        // unlocks; join makes the captured error visible before the assertion.
        thread { error = runCatching { lock.unlock() }.exceptionOrNull() }.join()
        assertTrue(error is IllegalMonitorStateException)
        // The owning thread releases the lock so that it is not left held.
        lock.unlock()
    }

    @Test
    fun bindingReportAsksForTheServiceOrReportsTheFailure() {
        val calls = mutableListOf<Any?>()
        val client = object : y0.e() {
            override fun j(accountAccessor: Any?, scopes: Set<*>?) { calls += scopes }
            override fun s() = setOf("scope")
        }.apply { u = BaseGmsClient.BaseOnConnectionFailedListener { calls += it.errorCode } }
        // ConnectionResult 0 is success and is expected to record the scopes from s; code 8 is
        // expected to reach the listener set in u instead, so calls holds both in that order.
        DetailHelper(client, 0).onReportServiceBinding(ConnectionResult(0))
        DetailHelper(client, 0).onReportServiceBinding(ConnectionResult(8))
        assertEquals(listOf(setOf("scope"), 8), calls)
    }

    @Test
    fun connectionFailureIsHandedOn() {
        var got: ConnectionResult? = null
        // The failed result with code 4 is expected to reach the lambda unchanged.
        DetailHelper(u0.e { got = it }, 0).onConnectionFailed(ConnectionResult(4))
        assertEquals(4, got!!.errorCode)
    }

    @Test
    fun metadataRowsAreGroupedByEvent() {
        val cursor = MatrixCursor(arrayOf("event_id", "name", "value")).apply {
            addRow(arrayOf(1L, "k", "v")); addRow(arrayOf(1L, "k2", "v2")); addRow(arrayOf(2L, "a", "b"))
        }
        val grouped = DetailHelper(HashMap<Long, HashSet<p.g_2>>(), 0)
        // Rows are grouped by event_id: event 1 gets both of its name and value pairs, event 2 its
        // single pair, and apply returns null.
        assertNull(grouped.apply(cursor))
        assertEquals(mapOf(1L to setOf(p.g_2("k", "v"), p.g_2("k2", "v2")), 2L to setOf(p.g_2("a", "b"))), grouped.state)
        // The cursor is left open, so closing it stays with the caller.
        assertFalse(cursor.isClosed)
    }

    @Test
    fun contextsWithEventsAreRescheduled() {
        val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras BLOB)")
            execSQL("CREATE TABLE events (context_id INTEGER)")
            execSQL("INSERT INTO transport_contexts VALUES (1, 'a', 0, NULL), (2, 'b', 1, NULL), (3, 'c', 0, NULL)")
            execSQL("INSERT INTO events VALUES (1), (2), (2)")
        }
        val scheduled = mutableListOf<String>()
        DetailHelper(o.g_2(p.h_2(db)) { context, _ -> scheduled += context.backendName }, 0).execute()
        // Contexts 1 and 2 have events (2 has two), 3 has none, so only a and b are scheduled,
        // each once; sorting removes any dependence on scheduling order.
        assertEquals(listOf("a", "b"), scheduled.sorted())
    }

    @Test
    fun registrarsComeFromTheServiceMetadata() {
        val service = ServiceInfo().apply {
            packageName = activity.packageName
            name = DetailHelperTest::class.java.name
            // Firebase lists registrars as service metadata keys prefixed
            // com.google.firebase.components: with the ComponentRegistrar name as value; the part
            // after the colon, a.B, is what must be returned.
            metaData = Bundle().apply { putString("com.google.firebase.components:a.B", "com.google.firebase.components.ComponentRegistrar") }
        }
        shadowOf(activity.packageManager).addOrUpdateService(service)
        // The service is registered under the test class's name, so DetailHelperTest finds it,
        // while String has no such service and gives an empty list.
        assertEquals(listOf("a.B"), DetailHelper(DetailHelperTest::class.java, 0).readComponentRegistrars(activity))
        assertEquals(emptyList<String>(), DetailHelper(String::class.java, 0).readComponentRegistrars(activity))
    }

    @Test
    fun audioSinkErrorReachesTheListener() {
        var got: Exception? = null
        val listener = object : AudioRendererEventListener { override fun onAudioSinkError(e: Exception) { got = e } }
        val error = IllegalStateException("sink")
        // The dispatcher is bound to a main-looper handler, so idle() runs any posted work before
        // the listener is checked for the very same exception.
        DetailHelper(v.F_2(v.F_2.Dispatcher(Handler(Looper.getMainLooper()), listener)), 0).onAudioSinkError(error)
        idle()
        assertSame(error, got)
    }

    @Test
    fun audioAttributesAreBuilt() {
        // The helper is expected to build AudioAttributes from the given content type, usage,
        // capture policy and spatialization behaviour 1, and to keep them in state.
        val built = DetailHelper(v.d_2(AudioAttributes.CONTENT_TYPE_SPEECH, 0, AudioAttributes.USAGE_MEDIA, AudioAttributes.ALLOW_CAPTURE_BY_NONE, 1)).state as AudioAttributes
        assertEquals(AudioAttributes.CONTENT_TYPE_SPEECH, built.contentType)
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_NONE, built.allowedCapturePolicy)
        assertEquals(1, built.spatializationBehavior)
    }

    @Test
    fun componentFactoryGivesItsInstance() {
        // d is expected to return the string given to the constructor, whatever object is passed
        // in.
        assertEquals("instance", DetailHelper("instance", 0).d(object : m1.q_2 {}))
    }

    @Test
    fun appExceptionIsLogged() {
        val logged = mutableListOf<Any?>()
        val bundle = Bundle()
        // The callback is expected to receive origin clx, name _ae and the very bundle passed to
        // q, in that order.
        DetailHelper(j1.b_2 { origin, name, params -> logged.addAll(listOf(origin, name, params)) }, 0).q(bundle)
        assertEquals(listOf("clx", "_ae", bundle), logged)
    }

    @Test
    fun deferredProviderGetsTheHandler() {
        var handler: k1.c? = null
        val target = android.support.v4.media.g_2()
        // The callback captures the handler it is given; its target must be the helper itself, and
        // the helper's state the object passed in.
        val helper = DetailHelper(a2.c { handler = it }, target)
        assertSame(helper, handler!!.target)
        assertSame(target, helper.state)
    }

    @Test
    fun setupEntryListsTheDeviceKindsAndATapOpensItsSetup() {
        val setup = setupActivity()
        val entry = setup.open(R.id.deviceSetupEntryFragment) as DeviceSetupEntryFragment
        // Rows follow NDAvailableDevice order, so the ATTO row is found at its ordinal.
        val row = entry.addDeviceTypeMenu.getChildAt(NDAvailableDevice.ATTO.ordinal) as TextView
        assertEquals("ATTO", row.text)
        row.performClick()
        assertEquals(NDAvailableDevice.ATTO, entry.setupViewModelLazy.value.selectedDevice.value)
        // In the app's own graph the tap leads to the device check screen.
        assertEquals(R.id.deviceSetupCheckFragment, setup.nav.currentDestination!!.id)
    }

    @Test
    fun smaliaLoginRedirectOpensTheLoginCallback() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("dalretia://client.example/social-login/smalia?code=1"))
        // The manifest must route the smalia redirect to LogInCallbackActivity, which then shows
        // LogInCallbackFragment in its navigation host.
        assertEquals(LogInCallbackActivity::class.java.name, activity.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        assertTrue(Robolectric.buildActivity(LogInCallbackActivity::class.java, intent).setup().get().screen() is LogInCallbackFragment)
    }
}
