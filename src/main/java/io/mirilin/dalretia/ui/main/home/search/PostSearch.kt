package io.mirilin.dalretia.ui.main.home.search

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

// Post-search screens, with only the members that app.ui.support calls.

class PostSearchFragment : Fragment()

class PostSearchAllHistoryFragment : Fragment()

/** A post-search screen's list listener; kind 0 is the history list, 1 the search list. */
class PostSearchListener(val fragment: Fragment, val kind: Int)

class PostSearchResultFragment : Fragment() {
    lateinit var binding: Binding
    lateinit var adapter: Lazy<RecyclerView.Adapter<*>>

    class Binding(val recyclerView: RecyclerView, val emptyView: TextView, val progressBar: ProgressBar)
}
