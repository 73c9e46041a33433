/*
 * Checks that tapping a beep card's action button navigates once, to device detail with the card's
 * device uuid; RecordingNav captures navigation on the card view, and single fails on zero or
 * several.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import app.homeentry.ToDeviceDetailDirections
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.BEEP
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccessoryButtonViewHolderTest {
    @Test
    fun theButtonOpensTheDevice() {
        val holder = AccessoryButtonViewHolder(card(R.layout.card_device_beep, BEEP))
        val nav = RecordingNav(holder.cardView)
        holder.bind(acc(BEEP, null))
        holder.actionButton.performClick()
        assertEquals("u-BEEP", (nav.seen.single() as ToDeviceDetailDirections).deviceUuid)
    }
}
