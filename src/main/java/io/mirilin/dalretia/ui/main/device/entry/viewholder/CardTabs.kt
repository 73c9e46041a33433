package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.View
import io.mirilin.dalretia.storage.cache.data.BatteryCacheData
import io.mirilin.dalretia.storage.cache.data.PWDBoardCardCacheData
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza.NDEnerezzaDashboardInfo
import kotlinx.coroutines.CoroutineScope

// A card's tabs: a tap selects the tab at its position; the choice is kept per device and comes
// back when the card is bound again.

class EnerezzaClickListener(val holder: BatteryEnerezzaViewHolder, val info: AccessoryInfo?, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = holder.switchContentView(BatteryCacheData.SelectedTab.values()[position])
}

class EnerezzaPlusClickListener(val holder: BatteryEnerezzaPlusViewHolder, val info: AccessoryInfo?, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = holder.switchContentView(BatteryCacheData.SelectedTab.values()[position])
}

class PWDBoardClickListener(val holder: PWDBoardViewHolder, val info: AccessoryInfo?, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = holder.switchContentView(PWDBoardCardCacheData.SelectedTab.values()[position])
}

/** Shows the accessory's latest report on its card. */
fun CoroutineScope.refreshDashboardInfo(info: AccessoryInfo, card: CoroutineScope) {
    val status = info.getLatestDashboardInfo<NDEnerezzaDashboardInfo>()?.getInfo()?.workingOperationStatus
    when (card) {
        is BatteryEnerezzaViewHolder -> card.updateStatusText(card.statusText, status).also { card.updateBatteryImage(info) }
        is BatteryEnerezzaPlusViewHolder -> card.updateStatusText(card.statusText, status).also { card.updateBatteryImage(info) }
    }
}

/** Brings back the tab that the device's card showed last. */
fun CoroutineScope.onDataBoundInfo(info: AccessoryInfo, card: CoroutineScope) {
    val tab = DalretiaDatabase.getInstance().cacheDao().selectedTab(info.deviceUuid) as? BatteryCacheData.SelectedTab ?: return
    when (card) {
        is BatteryEnerezzaViewHolder -> card.switchContentView(tab)
        is BatteryEnerezzaPlusViewHolder -> card.switchContentView(tab)
    }
}

/** Keeps [tab] as the tab of the card's device. */
fun CoroutineScope.switchContentViewInfo(card: DeviceViewHolder, tab: Enum<*>) {
    card.deviceInfo?.let { DalretiaDatabase.getInstance().cacheDao().saveSelectedTab(it.deviceUuid, tab) }
}

fun CoroutineScope.switchContentView(card: CoroutineScope, tab: Enum<*>) {
    if (card is DeviceViewHolder) switchContentViewInfo(card, tab)
}
