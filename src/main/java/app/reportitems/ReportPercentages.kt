package app.reportitems

import io.mirilin.dalretia.ui.main.home.entry.component.PowerReportPercentageItem

/** Fills each card's bar with its primary value as a percentage of the largest one. */
fun updatePercentages(items: List<PowerReportPercentageItem>) {
    val max = items.maxOfOrNull { it.value }?.takeIf { it > 0 } ?: return items.forEach { it.bar.progress = 0 }
    items.forEach { it.bar.progress = (it.value / max * 100).toInt() }
}
