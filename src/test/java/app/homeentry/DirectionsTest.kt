package app.homeentry

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.webview.NestedWebViewActivity
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.event.model.v1.NDEvent
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DirectionsTest {
    @Test
    fun deviceDetailArguments() {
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
    fun bannerTapOpensTheEventPageInTheNestedWebView() {
        val (activity, home) = startHome()
        home.shownEvent = LatestEvent(NDEvent("e2", "", 0), "https://example.org/e2")
        home.requireView().findViewById<View>(R.id.home_latest_event).performClick()
        assertEquals(View.GONE, home.overlay!!.visibility)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NestedWebViewActivity::class.java.name, started.component!!.className)
        val web = Robolectric.buildActivity(NestedWebViewActivity::class.java, started).setup().get()
        val page = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://example.org/e2", shadowOf(page).lastLoadedUrl)
        NDDalretia.mInstance = null
    }

    @Test
    fun galleryAndPowerReportArguments() {
        val packet = io.mirilin.dalretia.ui.gallery.GalleryPacket()
        assertEquals(packet, ToImageGalleryDirections(packet).arguments.getSerializable("galleryPacket"))
        assertEquals(true, ToImageGalleryDirections(null).arguments.containsKey("galleryPacket"))
        val report = io.mirilin.product.dalretia.services.post.model.v2.UsageReport()
        assertEquals(R.id.action_Home_Entry_to_Power_Report_Activity, ToPowerReportDirections(report).actionId)
        assertEquals(report, ToPowerReportDirections(report).arguments.getSerializable("reportData"))
    }
}
