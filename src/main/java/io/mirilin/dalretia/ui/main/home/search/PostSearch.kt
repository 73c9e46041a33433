package io.mirilin.dalretia.ui.main.home.search

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

// Post-search screens, with only the members that app.ui.support calls.

/** The post search box; search goes on to the results. */
class PostSearchFragment : Fragment(R.layout.fragment_post_search) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.post_search_button).setOnClickListener(ViewClickListener(this, 7))
    }
}

/** Hosts the post search screens; the toolbar's back icon leaves them. */
class SearchPostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_post)
        findViewById<Toolbar>(R.id.search_toolbar).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ViewClickListener(this@SearchPostActivity, 8))
        }
    }
}

class PostSearchAllHistoryFragment : Fragment()

/** A post-search screen's list listener; kind 0 is the history list, 1 the search list. */
class PostSearchListener(val fragment: Fragment, val kind: Int)

class PostSearchResultFragment : Fragment() {
    lateinit var binding: Binding
    lateinit var adapter: Lazy<RecyclerView.Adapter<*>>

    class Binding(val recyclerView: RecyclerView, val emptyView: TextView, val progressBar: ProgressBar)
}
