/*
 * Drives the home fragment under Robolectric and checks how its views react to data. Data reaches
 * the screen in two ways. Devices and events can be sent with device or postToCloud before
 * startHome. Or the view model's loadStates and latestEvents values can be set directly after the
 * fragment is running, which skips the network path. Each test gets one DalretiaCloudStandIn on
 * port 18086. tearDown closes it and clears the NDDalretia singleton.
 */
package app.homeentry

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import apiresult.ApiResult
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.postToCloud
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.dalretia.ui.webview.NestedWebViewActivity
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.event.model.v1.NDEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The home tab's menu, pull-to-refresh state and latest events.
@RunWith(RobolectricTestRunner::class)
class HomeEntryCallbackTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own cloud object,
     * which tearDown closes.
     */
    private val cloud = DalretiaCloudStandIn(18086)

    @After
    fun tearDown() {
        cloud.close()
        // Clearing the singleton keeps the next test from seeing this test's NDDalretia instance.
        NDDalretia.mInstance = null
    }

    /**
     * The message is "event <id>", which is the banner text the tests compare against.
     */
    private fun event(id: String, time: Long) = LatestEvent(NDEvent(id, "event $id", time))

    @Test
    fun menuTopScrollsTheGridUp() {
        // Devices m0 and m1, both with hostUuid g, are expected to appear as two grid children.
        repeat(2) { device(NDDevice("m$it", NDDeviceModel.MOTION, "M", hostUuid = "g")) }
        val (activity, home) = startHome()
        waitFor { home.recycler().childCount == 2 }
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_top))
        assertTrue(home.recycler().layoutManager!!.isSmoothScrolling)
    }

    @Test
    fun loadingShowsTheSpinner() {
        val (_, home) = startHome()
        val idle = LoadState.NotLoading(false)
        // Only refresh is Loading, at the top level and in source; append and prepend are
        // NotLoading(false), so the spinner can only come from the refresh state.
        home.viewModel.loadStates.value = CombinedLoadStates(LoadState.Loading, idle, idle, LoadStates(LoadState.Loading, idle, idle))
        assertTrue(home.binding.pullToRefresh.swipeRefresh.isRefreshing)
    }

    @Test
    fun latestEventsFillTheListAndTheBanner() {
        postToCloud("v1/events", """{"id":"a","message":"event a","time":1}""")
        postToCloud("v1/events", """{"id":"b","message":"event b","time":2}""")
        val (_, home) = startHome()
        val banner = home.requireView().findViewById<TextView>(R.id.home_latest_event)
        waitFor { home.adapter.value.itemCount == 2 }
        // Event b has the later time (2 against 1), so the banner is expected to show the newest
        // event's message.
        assertEquals(listOf("event b", 2), listOf(banner.text.toString(), home.adapter.value.itemCount))
        // An INTERMEDIATE result updates the banner with no waitFor, so it is expected to apply
        // synchronously.
        home.viewModel.latestEvents.value = ApiResult(Status.INTERMEDIATE, listOf(event("c", 3)))
        assertEquals("event c", banner.text.toString())
        // ERROR with null data must empty the list; the drop to 0 is awaited.
        home.viewModel.latestEvents.value = ApiResult(Status.ERROR, null)
        waitFor { home.adapter.value.itemCount == 0 }
        assertEquals(0, home.adapter.value.itemCount)
        // A SUCCESS with an empty list is expected to hide the overlay.
        home.viewModel.latestEvents.value = ApiResult(Status.SUCCESS, emptyList())
        assertEquals(View.GONE, home.overlay!!.visibility)
    }

    @Test
    fun bannerTapsOpenOrDismissTheEvent() {
        val (activity, home) = startHome()
        val shown = ApiResult(Status.INTERMEDIATE, listOf(LatestEvent(NDEvent("c", "event c", 3), "https://example.org/c")))
        home.viewModel.latestEvents.value = shown
        home.requireView().findViewById<View>(R.id.home_latest_event).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(NestedWebViewActivity::class.java.name, page.component!!.className)
        // Launching the recorded intent as a real activity checks that the event's url reaches the
        // WebView.
        val web = Robolectric.buildActivity(NestedWebViewActivity::class.java, page).setup().get()
        assertEquals("https://example.org/c", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The same result is set again so the banner is showing when the close button is tapped.
        home.viewModel.latestEvents.value = shown
        home.requireView().findViewById<View>(R.id.free_period_hint_close_btn).performClick()
        waitFor { home.overlay!!.visibility == View.GONE }
        // Closing must record id c in the repository's dismissed set and also hide the overlay.
        assertEquals(setOf("c") to View.GONE, home.viewModel.eventRepository.dismissed.value to home.overlay!!.visibility)
    }
}
