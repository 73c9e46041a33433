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
}
