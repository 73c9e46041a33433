/*
 * A single Robolectric test of ThermoHygroViewHolder, covering its temperature text when the
 * accessory has no report.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.RATOC_BTTHM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThermoHygroViewHolderTest {
    private val holder = ThermoHygroViewHolder(card(R.layout.card_device_thermo, RATOC_BTTHM))

    @Test
    fun refreshWithoutAReportShowsDashes() {
        // A null report is expected to leave "--" in the temperature text.
        holder.refreshDashboardInfo(acc(RATOC_BTTHM, null))
        assertEquals("--", holder.temperatureText.text)
    }
}
