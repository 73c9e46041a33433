/*
 * Runs a post search and shows its results. PostSearchFragment works on a background thread: it
 * empties the search cache, asks the SDK's post service for the query's posts and stores them,
 * then posts a click back to the button. PostSearchResultFragment observes the posts that
 * SearchDatabaseHolder reads from the cache's postDao. It hands each emitted list to
 * SearchResultAdapter as one finished page. The adapter's PagingDataPresenter holds those rows,
 * and each row's JSON is parsed only to get a post's title.
 */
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
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.recyclerview.widget.LinearLayoutManager
import app.belsavel.DealerUiCallback
import app.ui.support.ResultScrollHolder
import app.ui.support.WebSocketConnectAction
import cachedao.PostConverter
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.SearchPost
import app.dalretia.holder.DalretiaAccess
import kotlin.concurrent.thread
import kotlinx.coroutines.launch
import postsource.SearchDatabaseHolder

// Post-search screens.

/** The post search box; search fetches the posts found for its text into the cache (search_post), then goes on to the results. */
class PostSearchFragment : Fragment(R.layout.fragment_post_search) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dao = CachedDatabase.getInstance(requireContext()).searchPostDao()
        view.findViewById<View>(R.id.post_search_button).setOnClickListener {
            val query = view.findViewById<TextView>(R.id.post_search_text).text.toString()
            // The DAO and network calls must stay off the main thread; the final click is posted
            // back to the button so that it runs on the main thread.
            thread {
                // Clearing comes first, so a failed search leaves the table empty rather than
                // still holding the previous query's posts.
                dao.clear()
                // mapIndexed passes each post's position in the result as SearchPost's first
                // argument, so the first post found gets 0, the next 1, and so on.
                runCatching { DalretiaAccess.requireInstance().handler.postService.searchPosts(query) }.onSuccess { dao.insert(ArrayList(it.mapIndexed(::SearchPost))) }
                // The click is posted whether or not the search succeeded.
                it.post { ViewClickListener(this, 7).onClick(it) }
            }
        }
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

/** The last search's cached posts, shown as pages: the list, the empty text or the progress bar. */
class PostSearchResultFragment : Fragment(R.layout.fragment_post_search_result) {
    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding
    /**
     * A Lazy kept by the fragment, so one adapter is made on first use and then reused by every
     * view the fragment creates.
     */
    val adapter = lazy { SearchResultAdapter() }
    /**
     * The supplier's result is cast without a check, so a wrong type fails only when scrollHolder
     * is first read.
     */
    @Suppress("UNCHECKED_CAST")
    val scrollHolder by lazy(WebSocketConnectAction(this, 5) as () -> ResultScrollHolder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view.findViewById(R.id.post_result_list), view.findViewById(R.id.post_result_empty), view.findViewById(R.id.post_result_progress))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter.value
        // Reading the property here forces the lazy holder to be built as soon as the view exists.
        scrollHolder
        adapter.value.addLoadStateListener(DealerUiCallback(this, 9))
        SearchDatabaseHolder(CachedDatabase.getInstance(requireContext()).postDao()).posts.observe(viewLifecycleOwner) {
            // Each emission replaces all rows with one static page whose states are all
            // NotLoading(true), so the presenter never asks for another page. Collection runs in
            // the view's lifecycle scope and ends with the view.
            viewLifecycleOwner.lifecycleScope.launch { adapter.value.submitData(PagingData.from(it, LoadState.NotLoading(true).let { done -> LoadStates(done, done, done) })) }
        }
    }

    /**
     * Holds the list, the empty text and the progress bar found in onViewCreated.
     */
    class Binding(val recyclerView: RecyclerView, val emptyView: TextView, val progressBar: ProgressBar)
}

/** The search results' rows, a post title each, presented page by page by paging's presenter. */
class SearchResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val converter = PostConverter()
    private val presenter = object : PagingDataPresenter<Pair<Int, String>>() {
        // Any paging event redraws every row; no change is passed on per item.
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<Pair<Int, String>>) = notifyDataSetChanged()
    }

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = presenter.addLoadStateListener(listener)

    suspend fun submitData(data: PagingData<Pair<Int, String>>) = presenter.collectFrom(data)

    override fun getItemCount() = presenter.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    /**
     * A null row or JSON that does not parse leaves the row's text empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = presenter[position]?.let { converter.adapter.fromJson(it.second)?.title }
    }
}
