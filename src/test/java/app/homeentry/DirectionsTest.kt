/*
 * Checks that each home-entry Directions object carries the expected navigation action id and puts
 * its constructor values into its arguments bundle under fixed keys. The last test drives the real
 * home feed instead. It writes two cached posts to the database on a background thread and waits
 * for the feed RecyclerView to show them. It then checks each click against the next activity
 * Robolectric records as started.
 */
package app.homeentry

import androidx.recyclerview.widget.RecyclerView
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.HomePostCacheInfo
import io.mirilin.dalretia.ui.gallery.GalleryActivity
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.post.model.v2.GeneralPost
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DirectionsTest {
    @Test
    fun deviceDetailArguments() {
        // Only model, scale and uuid are compared with constructor values; showRealTime and
        // isChartReversed are expected as true and false, and the null argument and the name are
        // never read back.
        val d = ToDeviceDetailDirections(NDDeviceModel.THERMO, null, "d1", TemperatureScale.CELSIUS, "Pixi")
        val args = d.arguments
        assertEquals(R.id.action_HomeEntry_to_DeviceDetailActivity, d.actionId)
        assertEquals(NDDeviceModel.THERMO, args.getSerializable("model"))
        assertEquals(TemperatureScale.CELSIUS, args.getSerializable("temperatureScale"))
        assertEquals(listOf(true, false, "d1"), listOf(args.getBoolean("showRealTime"), args.getBoolean("isChartReversed"), args.getString("deviceUuid")))
    }

    @Test
    fun nestedWebViewArguments() {
        val d = ToNestedWebViewDirections("https://news")
        assertEquals(R.id.action_Home_Entry_to_Nested_Web_View_Activity, d.actionId)
        assertEquals("https://news", d.arguments.getString("url"))
    }

    @Test
    fun galleryAndPowerReportArguments() {
        val packet = io.mirilin.dalretia.ui.gallery.GalleryPacket()
        assertEquals(packet, ToImageGalleryDirections(packet).arguments.getSerializable("galleryPacket"))
        // A null packet still puts the galleryPacket key into the bundle, so the key's presence
        // cannot tell whether a packet was given.
        assertEquals(true, ToImageGalleryDirections(null).arguments.containsKey("galleryPacket"))
        val report = io.mirilin.product.dalretia.services.post.model.v2.UsageReport()
        assertEquals(R.id.action_Home_Entry_to_Power_Report_Activity, ToPowerReportDirections(report).actionId)
        assertEquals(report, ToPowerReportDirections(report).arguments.getSerializable("reportData"))
    }

    @Test
    fun feedPostsOpenTheirReportOrTheGallery() = DalretiaCloudStandIn(18086).use {
        val (activity, home) = startHome()
        // The writes run on their own thread and join() waits for them, so the cache holds exactly
        // these two posts before the feed is read.
        thread {
            CachedDatabase.getInstance(activity).run {
                // Clearing home_post first keeps rows from earlier runs out of the feed, which
                // would break the childCount == 2 wait.
                openHelper.writableDatabase.execSQL("DELETE FROM home_post")
                homePostDao().insert(HomePostCacheInfo(1, UsageReport()))
                homePostDao().insert(HomePostCacheInfo(2, GeneralPost()))
            }
        }.join()
        val feed = home.requireView().findViewById<RecyclerView>(R.id.home_post_list)
        waitFor { feed.childCount == 2 }
        // The clicks expect child 0 to be the UsageReport post (id 1) and child 1 the GeneralPost
        // (id 2).
        feed.getChildAt(0).performClick()
        // nextStartedActivity takes the recorded intents one at a time, so each click is checked
        // against its own start.
        assertEquals(true, shadowOf(activity).nextStartedActivity.extras!!.getSerializable("reportData") is UsageReport)
        feed.getChildAt(1).performClick()
        assertEquals(GalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Resetting the NDDalretia singleton and deleting the rows again leaves no instance or
        // cached posts behind for later tests.
        NDDalretia.mInstance = null
        thread { CachedDatabase.getInstance(activity).openHelper.writableDatabase.execSQL("DELETE FROM home_post") }.join()
    }
}
