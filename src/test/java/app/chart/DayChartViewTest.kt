/*
 * Tests DayChartView's drawing, y-axis scale and time ticks, and the smart meter real-time screen
 * that fills the chart. A Recorder canvas keeps each drawn text and each path's color instead of
 * pixels. Times count from local midnight of one fixed day.
 */
package app.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import app.chart.ChartEntry
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.ui.main.device.detail.smartmeter.fragment.LandRealTimeFragment
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DayChartViewTest {
    private val chart = DayChartView(RuntimeEnvironment.getApplication())
    /**
     * Calendar.set with date and time leaves milliseconds untouched, so they are cleared
     * separately.
     */
    private val dayStart = Calendar.getInstance().apply { set(2024, 0, 10, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
    private val hour = 3_600_000L

    private class Recorder : Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)) {
        val texts = mutableListOf<String>()
        val pathColors = mutableListOf<Int>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        override fun drawPath(path: Path, paint: Paint) { pathColors += paint.color }
    }

    /**
     * Entries at hours 1, 2 and 3 with values 50, 130 and -90, laid out at 1000 by 600 and drawn
     * into a new Recorder.
     */
    private fun draw(): Recorder {
        chart.setEntries(listOf(ChartEntry(dayStart + hour, 50.0), ChartEntry(dayStart + 2 * hour, 130.0), ChartEntry(dayStart + 3 * hour, -90.0)))
        chart.layout(0, 0, 1000, 600)
        return Recorder().also { chart.draw(it) }
    }

    @Test
    fun drawsAlertLineAndExtremeLabels() {
        chart.notificationAlertValue = 150
        val canvas = draw()
        assertTrue(0xFF9C27B0.toInt() in canvas.pathColors)
        // The low label drops the sign: the lowest entry, -90, shows as "Min 90W".
        assertTrue(canvas.texts.containsAll(listOf("Max 130W", "Min 90W")))
        assertTrue(chart.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1f, 1f, 0)))
    }

    @Test
    fun scalesYAxisSymmetrically() {
        // Entries peaking at 130 and -90 expect an axis top of 200; with no entries, an alert
        // value of 300 alone expects 400.
        assertEquals(200.0, chart.computeYAxisMax(listOf(ChartEntry(0, 130.0), ChartEntry(1, -90.0))), 0.0)
        chart.notificationAlertValue = 300
        assertEquals(400.0, chart.computeYAxisMax(emptyList()), 0.0)
        chart.notificationAlertValue = null
        // With no alert set, the drawn axis labels run from 200 down to -200 in steps of 100.
        assertTrue(draw().texts.containsAll(listOf("200", "100", "0", "-100", "-200")))
    }

    @Test
    fun marksHoursAndLabelsEverySecondHour() {
        // A single entry at 5 h plus 123 ms still puts startTime at the day's midnight.
        chart.setEntries(listOf(ChartEntry(dayStart + 5 * hour + 123, 1.0)))
        assertEquals(dayStart, chart.startTime)
        // Hour 1 is a marker without a label, hour 2 carries a label, and hour 24, the next
        // midnight, is still a grid tick.
        assertTrue(chart.isHourMarker(dayStart + hour) && !chart.isLabelTick(dayStart + hour))
        assertTrue(chart.isLabelTick(dayStart + 2 * hour) && chart.isGridTick(dayStart + 24 * hour))
    }

    @Test
    fun smartMeterRealTimeShowsTheDaysPower() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        try {
            // Posts two aggregated readings for device d1: 50 at midnight and -90 one hour later.
            listOf(50.0, -90.0).forEachIndexed { i, v ->
                okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://localhost:18086/v1/devices/d1/aggregated")
                    .post(okhttp3.RequestBody.create(null, """{"time":${dayStart + i * hour},"value":$v}""")).build()).execute().close()
            }
            val f = detailScreen(NDDeviceModel.SMART_METER) as LandRealTimeFragment
            // The screen loads its readings after opening, so the test waits until the chart holds
            // entries.
            waitFor { f.chart.entries.isNotEmpty() }
            assertEquals(listOf(50.0, -90.0), f.chart.entries.map { it.value })
            assertEquals(null, f.chart.notificationAlertValue)
        } finally {
            NDDalretia.mInstance = null
        }
    }
}
