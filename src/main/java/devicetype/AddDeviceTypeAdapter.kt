/*
 * A RecyclerView list adapter that shows each item's toString() in a plain TextView. A tap reports
 * the row's view, position and item to the listener.
 */
package devicetype

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener

/** The kinds of device the user can add, one row each; a tap goes to [itemClickListener]. */
class AddDeviceTypeAdapter(val itemClickListener: OnItemClickListener) : ListAdapter<Any, AddDeviceTypeAdapter.Holder>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Items are compared only by equals, so an item equal to an old one counts as the same row
     * with unchanged content.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}) {
    class Holder(val row: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.row.text = getItem(position).toString()
        /**
         * On tap the item is looked up again, at the position that was captured when the row was
         * bound.
         */
        holder.row.setOnClickListener { itemClickListener.onItemClick(it, position, getItem(position)) }
    }
}
