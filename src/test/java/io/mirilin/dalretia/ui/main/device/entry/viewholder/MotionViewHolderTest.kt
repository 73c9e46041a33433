/*
 * A single Robolectric test of MotionViewHolder, covering how it clears its display when an
 * accessory has no report.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.MOTION
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MotionViewHolderTest {
    private val holder = MotionViewHolder(card(R.layout.card_device_motion, MOTION))

    @Test
    fun refreshWithoutAReportClears() {
        // With a null report, the motion text is expected to be "--" and the card's battery view
        // to be GONE.
        holder.refreshDashboard(acc(MOTION, null))
        assertEquals("--", holder.motionText.text)
        assertEquals(View.GONE, holder.cardView.batteryView.visibility)
    }
}
