package bindings

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.mirilin.dalretia.R

/** The pull-to-refresh part of a screen. */
class SwipeRefreshBinding(val swipeRefresh: SwipeRefreshLayout)

/** The views of HomeEntryFragment; pullToRefresh is its pull-to-refresh part. */
class HomeEntryBinding(val root: View) {
    val pullToRefresh = SwipeRefreshBinding(root.findViewById(R.id.swipeRefresh))
}
