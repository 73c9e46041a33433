package adapterbase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import listbase.ItemDiffBase

/**
 * A list adapter that diffs each submitted list against the shown one on the calling thread. A bind
 * always carries a payload: a full bind gets the item's change set against itself.
 */
abstract class ListState<T : Any, VH : RecyclerView.ViewHolder>(val diffCallback: ItemDiffBase<T>) :
    RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        private set

    open fun getRunnable(): Runnable? = null

    fun submitList(list: List<T>) {
        val old = items
        items = list.toList()
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], items[n])
            override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], items[n])
            override fun getChangePayload(o: Int, n: Int) = diffCallback.getChangePayload(old[o], items[n])
        }).dispatchUpdatesTo(this)
        getRunnable()?.run()
    }

    override fun getItemCount() = items.size

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, position: Int, payloads: ArrayList<Any>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) =
        onBindViewHolder(holder, position, ArrayList(payloads.ifEmpty { listOf(diffCallback.compareItems(items[position], items[position])) }))

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())
}
