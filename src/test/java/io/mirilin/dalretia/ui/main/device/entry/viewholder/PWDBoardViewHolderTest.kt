/*
 * Robolectric tests of PWDBoardViewHolder. They cover switching between the sold and used tabs and
 * storing that choice in the database cache. They also cover the number of view ids shown when
 * Offline, and the companion's difference calculation with its fallback for unparsable input.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.data.PWDBoardCardCacheData.SelectedTab
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.PWD_BOARD
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PWDBoardViewHolderTest {
    private val holder = PWDBoardViewHolder(card(R.layout.card_device_pwd_board, PWD_BOARD))

    @Test
    fun aTabTapSwitchesAndIsKept() {
        holder.bind(acc(PWD_BOARD, null))
        // Binds first so the tab views respond, then clicks the used tab; idle lets the posted
        // work, including the cache write, finish.
        holder.usedTab.performClick()
        idle()
        assertEquals(listOf(false, true), listOf(holder.soldTab.isEnabled, holder.usedTab.isEnabled))
        // The choice is read back from the cache DAO under "u-PWD_BOARD", the uuid that acc builds
        // for this model.
        assertEquals(SelectedTab.USED, DalretiaDatabase.getInstance().cacheDao().selectedTab("u-PWD_BOARD"))
    }

    @Test
    fun offlineShowsTheListedViews() {
        // The Offline state is expected to list exactly 18 view ids.
        assertEquals(18, holder.getVisibleIds(DeviceCardView.State.Offline)!!.size)
    }

    @Test
    fun differenceOfSoldAndUsed() {
        // "12.5" minus "4.2" gives "8.3" as text. If either input does not parse, as with "x", the
        // result is expected to be "--".
        assertEquals("8.3", PWDBoardViewHolder.computeDifference(holder, "12.5", "4.2"))
        assertEquals("--", PWDBoardViewHolder.computeDifference(holder, "x", "4.2"))
    }
}
