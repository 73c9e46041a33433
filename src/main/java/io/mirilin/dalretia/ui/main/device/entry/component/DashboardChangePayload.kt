package io.mirilin.dalretia.ui.main.device.entry.component

import listbase.ItemChange

/**
 * What changed on a device card: 1 the online status, 2 the name, 3 the dashboard. No change at
 * all asks for a full bind.
 */
class DashboardChangePayload : ItemChange {
    val changes = sortedSetOf<Int>()

    fun addChange(change: Int) {
        changes += change
    }
}
