package listener

import android.view.View

/** Told when an item of a list is tapped. */
interface OnItemClickListener {
    fun onItemClick(view: View?, position: Int, item: Any?)
}
