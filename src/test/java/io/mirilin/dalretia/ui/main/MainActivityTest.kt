package io.mirilin.dalretia.ui.main

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.dalretia.ui.main.device.entry.viewholder.MotionViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.ThermoHygroViewHolder
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.DeviceService
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The home tab shows a card for each device that the cloud holds; a tap opens its detail.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val cloud = DalretiaCloudStandIn(18086)

    @After
    fun tearDown() {
        cloud.close()
        NDDalretia.mInstance = null
    }

    @Test
    fun homeShowsCloudDevicesAndOpensDetail() {
        val service = DeviceService(NDDalretiaConfig("http://localhost:18086/"))
        service.addDevice(NDDevice("m1", NDDeviceModel.MOTION, "Hall", hostUuid = "g1"))
        service.addDevice(NDDevice("t1", NDDeviceModel.RATOC_BTTHM, "Bedroom", NDDevice.OnlineStatus.OFFLINE, "g1"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.home_device_grid)
        repeat(100) {
            if (grid.childCount < 2) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        val cards = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
        assertTrue(cards[0] is MotionViewHolder && cards[1] is ThermoHygroViewHolder)
        assertEquals("Hall", (cards[0].itemView as DeviceCardView).nameView.text)
        assertEquals(DeviceCardView.State.Offline, (cards[1].itemView as DeviceCardView).currentState)
        assertEquals("--", cards[0].itemView.findViewById<TextView>(R.id.motionText).text)
        cards[0].itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity", started.component!!.className)
        assertEquals("m1", started.getStringExtra("deviceUuid"))
    }
}
