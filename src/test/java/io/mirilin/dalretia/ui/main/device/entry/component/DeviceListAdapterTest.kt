/*
 * Checks the home device list adapter: which view holder each model ordinal builds, the type or
 * mode code handed to shared holders, and sizing to the cell. It also covers the error for a model
 * without a card, the view type and refresh task after a list is submitted, and binding with a
 * payload. Holders are built through create, which calls onCreateViewHolder directly with a
 * FrameLayout parent.
 */
package io.mirilin.dalretia.ui.main.device.entry.component

import android.util.SizeF
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.main.device.entry.viewholder.*
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.ONLINE
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.AdapterTask

@RunWith(RobolectricTestRunner::class)
class DeviceListAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Cell size 120.3 by 95; the layout check below expects a width of 121, so the width is
     * rounded up rather than truncated or rounded to nearest.
     */
    private val adapter = DeviceListAdapter(SizeF(120.3f, 95f))

    private fun create(ordinal: Int) = adapter.onCreateViewHolder(LayoutInflater.from(context), FrameLayout(context), ordinal)

    @Test
    fun createsTheHolderOfEachModelSizedToTheCell() {
        // Keys are model ordinals. Several map to one holder, such as 18 and 98 to
        // BatteryViewHolder, and class names do not always match the ordinal, so this map is the
        // reference.
        val holders = mapOf(
            11 to DeviceModel11ViewHolder::class, 18 to BatteryViewHolder::class, 98 to BatteryViewHolder::class,
            19 to BatteryViewHolder2::class, 20 to BatteryEnerezzaViewHolder::class, 21 to BatteryEnerezzaPlusViewHolder::class,
            9 to DeviceModel9ViewHolder::class, 8 to MotionViewHolder::class, 91 to DeviceModel16ViewHolder::class,
            14 to PWDBoardViewHolder::class, 23 to AirConViewHolder::class, 22 to DeviceModel22ViewHolder::class,
            25 to DeviceModel24ViewHolder::class, 85 to DeviceModel85ViewHolder::class, 26 to DeviceModel26ViewHolder::class,
            10 to AccessoryButtonViewHolder::class, 27 to DeviceModel27ViewHolder::class, 61 to DeviceModel28ViewHolder::class,
            77 to GatewayWeatherViewHolder::class, 78 to IrradianceViewHolder::class, 79 to DeviceModel79ViewHolder::class,
            80 to DeviceModel80ViewHolder::class, 88 to DeviceModel88ViewHolder::class, 97 to ThermoHygroViewHolder::class,
            103 to DeviceModel103ViewHolder::class, 104 to SmaliaViewHolder::class,
        )
        holders.forEach { (ordinal, type) -> assertEquals("$ordinal", type, create(ordinal)::class) }
        // Ordinals served by TypedDeviceViewHolder, each with the type it must carry; 74 and 40
        // share type 2.
        val types = mapOf(76 to 1, 74 to 2, 81 to 0, 82 to 4, 106 to 3, 40 to 2)
        types.forEach { (ordinal, type) -> assertEquals("$ordinal", type, (create(ordinal) as TypedDeviceViewHolder).type) }
        // Ordinals 104 and 105 both build SmaliaViewHolder and differ only in modeCode.
        assertEquals(listOf("0", "183"), listOf(104, 105).map { (create(it) as SmaliaViewHolder).modeCode })
        val params = create(8).itemView.layoutParams
        // 120.3 becomes 121 and 95 stays 95 in the holder's layout params.
        assertEquals(listOf(121, 95), listOf(params.width, params.height))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aModelWithoutACardThrows() {
        // CUBE has no card, so creating a holder for its ordinal must throw
        // IllegalArgumentException.
        create(NDDeviceModel.CUBE.ordinal)
    }

    @Test
    fun viewTypeIsTheModelAndTheRefreshTaskRunsAfterEachList() {
        var runs = 0
        adapter.refreshTask = AdapterTask { runs++ }
        adapter.submitList(listOf(AccessoryInfo(NDDeviceModel.THERMO, "t", "T", ONLINE)))
        // THERMO's view type is its ordinal, 9, and the refresh task has run once, read right
        // after submitList with no wait.
        assertEquals(listOf(9, 1), listOf(adapter.getItemViewType(0), runs))
    }

    @Test
    fun aPayloadReachesTheCard() {
        adapter.submitList(listOf(AccessoryInfo(NDDeviceModel.MOTION, "m", "Hall", ONLINE)))
        val holder = create(8)
        // The payload carries change 2; binding through the payload path must still put the item's
        // name on the card.
        adapter.onBindViewHolder(holder, 0, arrayListOf(DashboardChangePayload().apply { addChange(2) }))
        assertEquals("Hall", holder.cardView.nameView.text)
    }
}
