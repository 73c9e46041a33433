/*
 * Shows the home tab's latest events, one line each with the event's message. ListAdapter diffs
 * each new list against the old one through Diff, so only the rows that changed are redrawn.
 */
package io.mirilin.dalretia.ui.main.home.entry

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent

// The home tab's latest events, one line each.
class LatestEventAdapter : ListAdapter<LatestEvent, LatestEventAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    object Diff : DiffUtil.ItemCallback<LatestEvent>() {
        /**
         * Rows count as the same item when their event ids match, so a changed event updates in
         * place and is not removed and re-added.
         */
        override fun areItemsTheSame(oldItem: LatestEvent, newItem: LatestEvent) = oldItem.event.id == newItem.event.id
        /**
         * Contents are compared with equals, so any difference in the event redraws its row.
         */
        override fun areContentsTheSame(oldItem: LatestEvent, newItem: LatestEvent) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = getItem(position).event.message
    }
}
