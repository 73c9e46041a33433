package adapterbase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.ui.lambda.SwitchSupplier
import listbase.ItemDiffBase

/**
 * A list adapter whose differ diffs each submitted list against the shown one (off the main thread
 * once both are non-empty) and then runs [getRunnable]. A bind always carries a payload: a full
 * bind gets the item's change set against itself.
 */
abstract class ListState<T : Any, VH : RecyclerView.ViewHolder>(val diffCallback: ItemDiffBase<T>) :
    RecyclerView.Adapter<VH>() {

    @Suppress("UNCHECKED_CAST")
    val differ by lazy(SwitchSupplier(this, 3) as () -> AsyncListDiffer<T>)

    val items: List<T>
        get() = differ.currentList

    open fun getRunnable(): Runnable? = null

    fun submitList(list: List<T>) = differ.submitList(list.toList(), getRunnable())

    override fun getItemCount() = items.size

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, position: Int, payloads: ArrayList<Any>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) =
        onBindViewHolder(holder, position, ArrayList(payloads.ifEmpty { listOf(diffCallback.compareItems(items[position], items[position])) }))

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())
}
