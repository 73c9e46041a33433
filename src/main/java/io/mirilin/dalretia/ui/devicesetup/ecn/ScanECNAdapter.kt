/*
 * Shows the found devices as CheckedItem rows in a RecyclerView, using the platform's
 * multiple-choice row. Each item's checkState sets the checkmark. A tap hands the item and
 * checkHolder to ActionClickListener kind 21. The diff callback matches rows by id and redraws
 * them when the items are no longer equal.
 */
package io.mirilin.dalretia.ui.devicesetup.ecn

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ActionClickListener
import check.CheckHolder
import check.CheckedItem

/** The found ECHONET Lite devices, each a checkable row; a tap asks [listener] for the row's new state. */
class ScanECNAdapter(diff: ScanECNDiffCallback) : ListAdapter<CheckedItem, ScanECNAdapter.Holder>(diff) {
    val checkHolder = CheckHolder()
    /**
     * Delegates to checkHolder's onCheckChanged, so setting listener sets the holder's callback.
     */
    var listener by checkHolder::onCheckChanged

    class Holder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.row.text = item.name
        /**
         * Only CHECKED shows a checkmark; every other state shows the row unchecked.
         */
        holder.row.isChecked = item.checkState == CheckState.CHECKED
        /**
         * A new listener is set on each bind, so a recycled row always acts on its current item.
         */
        holder.row.setOnClickListener(ActionClickListener(21, item, checkHolder))
    }
}

class ScanECNDiffCallback : DiffUtil.ItemCallback<CheckedItem>() {
    override fun areItemsTheSame(oldItem: CheckedItem, newItem: CheckedItem) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: CheckedItem, newItem: CheckedItem) = oldItem == newItem
}
