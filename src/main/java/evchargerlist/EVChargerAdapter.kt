/*
 * An adapter that shows EV charger rows as text views. submit replaces the whole list and redraws
 * it. A tap on a tab row passes the following tab to onTab, wrapping from the last tab to the
 * first.
 */
package evchargerlist

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import evchargeritems.EVChargerItem
import evchargeritems.EVChargerTabItem
import io.mirilin.dalretia.storage.cache.data.EVChargerCacheData

/** The EV charger detail rows; a tap on the tab row selects the next tab. */
class EVChargerAdapter(private val onTab: (EVChargerCacheData.SelectedTab) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<EVChargerItem> = emptyList()
        private set

    fun submit(list: List<EVChargerItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only tab items get text and a tap handler, and every other row returns early.
        val tab = (items[position] as? EVChargerTabItem)?.selectedTab ?: return
        (holder.itemView as TextView).text = tab.name
        holder.itemView.setOnClickListener {
            // For example, with three tabs the third (ordinal 2) gives (2 + 1) % 3 = 0, which is
            // the first tab.
            onTab(EVChargerCacheData.SelectedTab.entries.let { all -> all[(tab.ordinal + 1) % all.size] })
        }
    }
}
