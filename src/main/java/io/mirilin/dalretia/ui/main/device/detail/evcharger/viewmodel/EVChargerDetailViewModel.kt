/*
 * Keeps the EV charger detail's selected tab, CHARGE until changed, and builds its rows:
 * buildItems returns one tab row for that tab and stores it in items.
 */
package io.mirilin.dalretia.ui.main.device.detail.evcharger.viewmodel

import androidx.lifecycle.ViewModel
import evchargeritems.EVChargerItem
import evchargeritems.EVChargerTabItem
import io.mirilin.dalretia.storage.cache.data.EVChargerCacheData

class EVChargerDetailViewModel : ViewModel() {
    var selectedTab = EVChargerCacheData.SelectedTab.CHARGE
    var items: List<EVChargerItem> = emptyList()
        private set

    /** The detail rows for the selected tab. */
    fun buildItems(): List<EVChargerItem> = listOf(EVChargerTabItem(selectedTab)).also { items = it }
}
