package app.homeentry

import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    fun galleryAndPowerReportArguments() {
        val packet = io.mirilin.dalretia.ui.gallery.GalleryPacket()
        assertEquals(packet, ToImageGalleryDirections(packet).arguments.getSerializable("galleryPacket"))
        assertEquals(true, ToImageGalleryDirections(null).arguments.containsKey("galleryPacket"))
        val report = io.mirilin.product.dalretia.services.post.model.v2.UsageReport()
        assertEquals(R.id.action_Home_Entry_to_Power_Report_Activity, ToPowerReportDirections(report).actionId)
        assertEquals(report, ToPowerReportDirections(report).arguments.getSerializable("reportData"))
    }
}
