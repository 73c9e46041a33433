/*
 * Drives the main screen's service pages, the dealer list, the camera calendar and the many uses
 * of PushWrapper under Robolectric, checking navigation targets, started intents and returned
 * values. The two top-level helpers build a MainActivity, write two services into the cache
 * database, tap a side-menu button and return the page and its rows. The service tests depend on
 * that order, because rows appear only once the cached data reaches the list. Each PushWrapper
 * test wraps a different object together with a number, calls one callback or factory, and asserts
 * its result, exception or side effect.
 */
package app.compat

import analytics.AnalyticsApp
import analytics.AnalyticsConfig
import analytics.AnalyticsFlags
import analytics.SessionTracker
import android.os.Bundle
import android.view.View
import org.robolectric.RuntimeEnvironment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.host
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.cam.view.CameraCalendarDateView
import io.mirilin.dalretia.ui.main.service.AllServiceFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.post.model.v2.FeeReport
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import remoteconfig.ConfigClient
import retrofit2.HttpException
import retrofit2.Response
import taskutil.TaskUtils
import java.io.IOException
import java.util.Optional

/** The page that this side-menu button of the main screen opens, with two cached services (the second still to activate). */
fun servicePage(menu: Int): androidx.fragment.app.Fragment {
    val activity = org.robolectric.Robolectric.buildActivity(io.mirilin.dalretia.ui.main.MainActivity::class.java).setup().get()
    val permissions = io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions()
    val dao = io.mirilin.dalretia.storage.cache.CachedDatabase.getInstance(activity).serviceDao()
    // join() blocks until both entities are written, so the page opened below reads both of them.
    // The second entity has a DISABLED state and an activation link, and the explore test taps it.
    kotlin.concurrent.thread { dao.replace(arrayListOf(
        ServiceEntity("u1", "Solar", "i", "s", NDServiceV2.EnabledState.ENABLED, null, "d", null, permissions),
        ServiceEntity("u2", "EV", "i", "s", NDServiceV2.EnabledState.DISABLED, "https://example.com/activate", "d", true, permissions))) }.join()
    activity.findViewById<View>(menu).performClick()
    // Idling the main looper lets the click's navigation run, so that the nav host's primary
    // fragment is the newly opened page.
    ShadowLooper.idleMainLooper()
    // Either !! throws if there is no nav host or no primary fragment, so the helper never returns
    // null.
    return activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
}

/** The rows of a service page once the cached services are shown. */
fun serviceRows(page: androidx.fragment.app.Fragment): List<View> {
    val list = page.requireView().findViewById<android.view.ViewGroup>(R.id.serviceList)
    // Polls until at least one row has been added, then returns the children in display order.
    io.mirilin.dalretia.waitMain { list.childCount > 0 }
    return (0 until list.childCount).map(list::getChildAt)
}

@RunWith(RobolectricTestRunner::class)
class PushWrapperTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun nextActivity() = shadowOf(app).nextStartedActivity

    @Test
    fun allServicesTapOpensTheServiceDetail() {
        val explore = servicePage(R.id.menu_services)
        // Relies on the last row of the explore page being the one that opens the full list.
        // single() below fails if that tap added no AllServiceFragment or added more than one.
        serviceRows(explore).last().performClick()
        ShadowLooper.idleMainLooper()
        val all = explore.parentFragmentManager.fragments.single { it is AllServiceFragment }
        // Rows are cast to TextView as first{} walks them, so any other view type before "EV"
        // would throw. The detail activity receives the service uuid in the "uuid" extra.
        serviceRows(all).first { (it as android.widget.TextView).text == "EV" }.performClick()
        assertEquals("u2", nextActivity().getStringExtra("uuid"))
    }

    @Test
    fun exploreRowsOpenTheServiceOrItsActivatePage() {
        val rows = serviceRows(servicePage(R.id.menu_services))
        fun row(text: String) = rows.first { (it as android.widget.TextView).text == text }
        row("Solar").performClick()
        assertEquals(ServiceDetailActivity::class.java.name, nextActivity().component!!.className)
        row("EV").performClick()
        // Tapping the disabled EV row starts nothing, so there is no started intent and the result
        // is null.
        assertNull(nextActivity())
        // The activate button is one of the list's children and is found by id, not text. Its tap
        // starts an intent whose data is the entity's activation link.
        rows.first { it.id == R.id.btnActivateService }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("https://example.com/activate", nextActivity().dataString)
    }

    @Test
    fun dealerTapOpensItsSetting() = cloud.DalretiaCloudStandIn(18086).use {
        io.mirilin.dalretia.ui.main.postToCloud("v1/dealers", """{"gatewayUuid":"g","dealerId":"d","name":"Shop","pid":"p"}""")
        val page = org.robolectric.Robolectric.buildActivity(io.mirilin.dalretia.ui.main.account.dealers.DealerActivity::class.java).setup().get()
        val list = page.findViewById<android.view.ViewGroup>(R.id.serviceList)
        // The safe call keeps the wait going while the list view is missing, because null == 1 is
        // false.
        io.mirilin.dalretia.ui.main.waitFor { list?.childCount == 1 }
        list.getChildAt(0).performClick()
        val nav = (page.supportFragmentManager.findFragmentById(R.id.page_container) as androidx.navigation.fragment.NavHostFragment).navController
        // Comparing pairs checks the destination and the "dealerId" argument in one assertion; "d"
        // comes from the posted JSON.
        assertEquals(R.id.dealerSettingFragment to "d", nav.currentDestination!!.id to nav.currentBackStackEntry!!.arguments!!.getString("dealerId"))
    }

    @Test
    fun pickingTodayListsTodaysCameraEvents() {
        // Sets the clock before the fragment is hosted, so the calendar and the "today" stamp read
        // below use the same time.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val fragment = host(CamDetailFragment())
        val today = org.robolectric.shadows.ShadowSystem.currentTimeMillis()
        val video = VideoInfo("h", "c", "v1", null, null, today, "d", NDDeviceModel.values()[0], "n")
        // The copy has uploadAt 0L, far from today, so only the first video may be listed after
        // today is picked.
        fragment.cameraViewModel().videos.value = listOf(video, video.copy(videoId = "old", uploadAt = 0L))
        // Depends on the layout: the second child of the root, then that child's seventh child, is
        // the today cell. Changing the layout breaks these casts.
        val todayView = ((fragment.requireView() as android.view.ViewGroup).getChildAt(1) as android.view.ViewGroup).getChildAt(6) as CameraCalendarDateView
        todayView.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(android.text.format.DateUtils.isToday(todayView.dateMillis))
        assertEquals(todayView.dateMillis, fragment.cameraViewModel().selectedDate.value)
        assertEquals(listOf(video), fragment.shownEvents)
    }

    @Test
    fun notificationParams() {
        val extras = Bundle().apply {
            // A key set under "gcm.notification." is read back under "gcm.n.". "abc" is not a
            // number, so getIntParam returns null. "1" counts as true both for getBooleanParam and
            // for the static flag check.
            putString("gcm.notification.title", "A"); putString("gcm.n.x", "abc"); putString("gcm.n.e", "1")
            putString("google.c.a.e", "1"); putString("from", "x")
        }
        val params = PushWrapper(extras)
        assertEquals("A", params.getStringParam("gcm.n.title"))
        assertNull(params.getIntParam("gcm.n.x"))
        assertTrue(params.getBooleanParam("gcm.n.e") && PushWrapper.isNotificationFlagSet(extras))
        // Only the three gcm keys are dropped from the copy; "google.c.a.e" and "from" remain.
        assertEquals(setOf("google.c.a.e", "from"), params.copyWithoutGoogleKeys().keySet())
        // The bundle has no body key, so the localized lookup yields null.
        assertNull(params.getLocalizedParam(app.resources, app.packageName, "gcm.n.body"))
    }

    @Test
    fun registrationResultOrError() {
        // The "registration_id" value becomes then's result. A bundle carrying "error" = "RST"
        // instead makes then throw an IOException with the message "INSTANCE_ID_RESET".
        val ok = PushWrapper(Any(), 6).then(TaskUtils.forResult(Bundle().apply { putString("registration_id", "T") }))
        assertEquals("T", ok)
        val reset = runCatching { PushWrapper(Any(), 6).then(TaskUtils.forResult(Bundle().apply { putString("error", "RST") })) }
        assertEquals("INSTANCE_ID_RESET", (reset.exceptionOrNull() as IOException).message)
    }

    /**
     * Records the Result passed to resumeWith, so each test can inspect what the callback resumed
     * with.
     */
    private class Resumed : Continuation<Any?> {
        var result: Result<Any?>? = null
        override val context = EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) { this.result = result }
    }

    /**
     * A Call in which every method returns null. This is enough for the success and HTTP-error
     * paths, which do not need its request.
     */
    @Suppress("UNCHECKED_CAST")
    private val call = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(retrofit2.Call::class.java)) { _, _, _ -> null } as retrofit2.Call<Any?>

    @Test
    fun awaitCallbackResumesWithBodyOrHttpError() {
        val ok = Resumed()
        PushWrapper(ok, 7).onResponse(call, Response.success("b"))
        assertEquals("b", ok.result!!.getOrNull())
        val missing = Resumed()
        PushWrapper(missing, 7).onResponse(call, Response.error(404, "".toResponseBody()))
        assertTrue(missing.result!!.exceptionOrNull() is HttpException)
        val tagged = okhttp3.Request.Builder().url("http://localhost/")
            .tag(retrofit2.Invocation::class.java, retrofit2.Invocation.of(Any::class.java.getMethod("toString"), emptyList<Any>())).build()
        @Suppress("UNCHECKED_CAST")
        val taggedCall = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(retrofit2.Call::class.java)) { _, _, _ -> tagged } as retrofit2.Call<Any?>
        val empty = Resumed()
        PushWrapper(empty, 7).onResponse(taggedCall, Response.success(null))
        assertEquals("Response from java.lang.Object.toString was null but response body type was declared as non-null", empty.result!!.exceptionOrNull()!!.message)
        // A converter that returns null yields Optional.empty() once wrapped, rather than null.
        assertEquals(Optional.empty<Any>(), PushWrapper(retrofit2.Converter<okhttp3.ResponseBody, Any?> { null }, 8).convert("".toResponseBody()))
    }

    @Test
    fun fetchedConfigIsActivated() {
        // The executor runs each task inline through it.run(), so activation is finished when
        // thenOnSuccess returns and result can be read at once.
        val config = ConfigClient { it.run() }
        config.fetchedStore.values = mapOf("k" to "v")
        val activated = PushWrapper(config, 13).thenOnSuccess(null)
        assertEquals(true, activated.result)
        assertEquals(mapOf("k" to "v"), config.activeStore.values)
    }

    @Test
    fun sessionStartLogsSessionEvent() {
        val analytics = AnalyticsApp(true, AnalyticsConfig(setOf(AnalyticsFlags.SESSION_AIB)))
        // A start time of 3_600_000 ms becomes _sid 3600, in seconds. The config enables
        // SESSION_AIB and the event carries _aib = 1. startNewSession is then cleared.
        PushWrapper(SessionTracker(analytics), 1).handleSessionUpdate(3_600_000L, true)
        val (name, params) = analytics.eventLogger.events.single()
        assertEquals("_s", name)
        assertEquals(3600L, params.getLong("_sid"))
        assertEquals(1L, params.getLong("_aib"))
        assertEquals(false, analytics.prefs.startNewSession.get())
    }

    @Test
    fun postJsonAndMissingBoundView() {
        // A default FeeReport serialises with format TYPE_D and id 0. An empty FrameLayout has no
        // required child, so bind throws with the "Missing required view with ID: " prefix.
        assertEquals("{\"format\":\"TYPE_D\",\"id\":0}", PushWrapper.postToJson(FeeReport()))
        val missing = runCatching { PushWrapper.bind(android.widget.FrameLayout(app)) }.exceptionOrNull()
        assertTrue(missing!!.message!!.startsWith("Missing required view with ID: "))
    }

    @Test
    fun taskRolesAndFactories() {
        // Scheduled an hour away, so the future is still pending when onComplete cancels it.
        val future = java.util.concurrent.Executors.newSingleThreadScheduledExecutor().schedule({}, 1, java.util.concurrent.TimeUnit.HOURS)
        PushWrapper(future, 9).onComplete(TaskUtils.forResult(null))
        assertTrue(future.isCancelled)
        // then returns the Callable's value and does not use the task's null result. thenOnSuccess
        // returns a task holding the wrapped "v". The one-argument constructor gives a
        // ConcurrentHashMap target.
        assertEquals("c", PushWrapper(java.util.concurrent.Callable { "c" }, 4).then(TaskUtils.forResult(null)))
        assertEquals("v", PushWrapper("v", 4).thenOnSuccess(null).result)
        assertTrue(PushWrapper(29).target is java.util.concurrent.ConcurrentHashMap<*, *>)
    }

    @Test
    fun measurementErrorEventsAndListenerRegistry() {
        val log = analytics.EventLogger()
        // A null event name logs "_err", while the non-null name "a" makes onEvent throw
        // IllegalStateException.
        PushWrapper(log, 1).onEvent(null, Bundle())
        assertEquals("_err", log.events.single().first)
        assertTrue(runCatching { PushWrapper(log, 1).onEvent("a", Bundle()) }.exceptionOrNull() is IllegalStateException)
        val client = com.google.android.gms.internal.measurement.m()
        val listener = object : events.MeasurementEventListener {
            override fun onEvent(origin: String?, name: String?, params: Bundle?, timestampMillis: Long) {}
        }
        // The same listener is registered twice, through two wrappers of one client, before the
        // size check.
        PushWrapper(client, 1).registerEventListener(listener)
        PushWrapper(client, 1).registerEventListener(listener)
        assertEquals(1, client.c.size)
    }
}
