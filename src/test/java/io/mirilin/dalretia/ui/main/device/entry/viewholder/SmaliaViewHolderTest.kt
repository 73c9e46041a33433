/*
 * Tests for SmaliaViewHolder. The first checks that the action button follows the online status
 * across two binds. The second checks the full path through the home screen: the TV card opens its
 * remote dialog, and a button press there reaches the cloud on port 18086. The second test clears
 * NDDalretia.mInstance in finally so that later tests do not reuse its client.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.View
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.SMALIA_TV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SmaliaViewHolderTest {
    @Test
    fun theButtonWorksOnlyOnline() {
        val holder = SmaliaViewHolder(card(R.layout.card_device_smalia_tv, SMALIA_TV), 1)
        holder.bind(acc(SMALIA_TV, null, OFFLINE))
        idle()
        // Read before the second bind, because that bind changes the same button.
        val offline = holder.actionButton.isEnabled
        holder.bind(acc(SMALIA_TV, null))
        idle()
        assertEquals(listOf(false, true), listOf(offline, holder.actionButton.isEnabled))
    }

    @Test
    fun tappingTheTvCardOpensItsRemote() {
        // The finally block closes it whether or not the steps pass.
        val home = DalretiaCloudStandIn(18086)
        try {
            // Registers a TV hosted by "g1" before the home screen starts, so the grid has one
            // card to show.
            device(NDDevice("tv1", SMALIA_TV, "TV", hostUuid = "g1"))
            val grid = startHome().second.recycler()
            // The grid fills asynchronously; waitFor polls until exactly one child is present.
            waitFor { grid.childCount == 1 }
            grid.getChildAt(0).performClick()
            // Clicking the card shows a dialog; its volume-up button is expected to send one
            // control for tv1.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.volumeUpButton).performClick()
            waitFor { home.smalia.controls["tv1"] != null }
            // Expects exactly one recorded value, "22", for tv1.
            assertEquals(listOf("22"), home.smalia.controls["tv1"])
        } finally {
            home.close()
            NDDalretia.mInstance = null
        }
    }
}
