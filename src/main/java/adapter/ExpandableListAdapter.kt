/*
 * Shows a grouped list in which only header rows start visible. Setting sourceList keeps just its
 * ExpandableHeaderItem entries in filteredList, and every count, lookup and bind reads
 * filteredList. Each header row gets an ActionClickListener of kind 7 with this adapter and the
 * header.
 */
package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ActionClickListener
import listitem.ExpandableHeaderItem
import listitem.ListEntry

/** A grouped list whose headers expand and collapse their groups; [sourceList] holds every row, [filteredList] the shown ones. */
class ExpandableListAdapter(val label: (ListEntry) -> String) : RecyclerView.Adapter<ExpandableListAdapter.Holder>() {
    var sourceList: List<ListEntry>? = null
        set(value) {
            field = value
            filteredList.clear()
            // A null list leaves nothing shown; non-header rows appear only once something adds
            // them to filteredList.
            value?.filterTo(filteredList) { it is ExpandableHeaderItem }
            notifyDataSetChanged()
        }
    val filteredList = mutableListOf<ListEntry>()

    class Holder(val row: TextView) : RecyclerView.ViewHolder(row)

    fun getCurrentList(): List<ListEntry> = filteredList
    fun getItem(position: Int) = filteredList[position]
    override fun getItemCount() = filteredList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = getItem(position)
        holder.row.text = label(entry)
        // Holders are reused, so non-header rows clear the listener that a recycled header holder
        // would otherwise keep.
        holder.row.setOnClickListener(if (entry is ExpandableHeaderItem) ActionClickListener(7, this, entry) else null)
    }
}
