package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.SMALIA_TV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmaliaViewHolderTest {
    @Test
    fun theButtonWorksOnlyOnline() {
        val holder = SmaliaViewHolder(card(R.layout.card_device_smalia_tv, SMALIA_TV), 1)
        holder.bind(acc(SMALIA_TV, null, OFFLINE))
        idle()
        val offline = holder.actionButton.isEnabled
        holder.bind(acc(SMALIA_TV, null))
        idle()
        assertEquals(listOf(false, true), listOf(offline, holder.actionButton.isEnabled))
    }
}
