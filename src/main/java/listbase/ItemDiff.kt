package listbase

import androidx.recyclerview.widget.DiffUtil

/** The changes between two versions of one list item. */
interface ItemChange

/** Diff rules of a list: DiffUtil's item callback plus the change set of two versions of an item. */
abstract class ItemDiffBase<T : Any> : DiffUtil.ItemCallback<T>() {
    abstract fun compareItems(oldItem: T, newItem: T): ItemChange
}
