package views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewHelper {
    /** A vertical list that keeps up to itemViewCacheSize off-screen rows. */
    fun configure(recyclerView: RecyclerView, itemViewCacheSize: Int) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setItemViewCacheSize(itemViewCacheSize)
    }
}
