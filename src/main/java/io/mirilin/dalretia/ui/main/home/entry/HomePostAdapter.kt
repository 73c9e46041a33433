package io.mirilin.dalretia.ui.main.home.entry

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.belsavel.DealerUiCallback
import app.dispatch.RoomDispatchFunction
import cachedao.PostConverter
import io.mirilin.dalretia.ui.main.home.entry.viewholder.FooterViewHolder
import holders.ArticleFooterHolder
import holders.ArticleHeaderHolder
import holders.ArticleLinkHolder
import io.mirilin.product.dalretia.services.post.model.v2.MultipleArticlePost
import io.mirilin.product.dalretia.services.post.model.v2.Post

/** The home feed's cached posts, a title a row, a report's footer link a row below it; a tap on a title hands the post to [onPost]. */
class HomePostAdapter(private val onPost: (Post) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val converter = PostConverter()
    var posts: List<Post> = emptyList()
        private set
    // (view type, item): 0 a post, 2 a report's footer, 3 and 4 the first and other article links, 5 an article post's footer.
    private var rows: List<Pair<Int, Any>> = emptyList()

    /** The rows of home_post as (id, JSON), each read as the kind of post its format names. */
    fun submit(rows: List<Pair<Int, String>>) {
        posts = rows.mapNotNull { (_, json) -> converter.adapter.fromJson(json) }
        this.rows = posts.flatMap { post ->
            val articles = (post as? MultipleArticlePost)?.articleUrls.orEmpty().mapIndexed { i, url -> (if (i == 0) 3 else 4) to url }
            listOf(0 to post) + articles + listOfNotNull(post.footer?.takeIf { it.url != null }?.let { (if (post is MultipleArticlePost) 5 else 2) to it })
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].first

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextView(parent.context).let {
        when (viewType) {
            2 -> FooterViewHolder(it)
            3 -> ArticleHeaderHolder(it)
            4 -> ArticleFooterHolder(it)
            5 -> ArticleLinkHolder(it)
            else -> object : RecyclerView.ViewHolder(it) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A footer or article row shows its link, which opens in the browser.
        val (type, item) = rows[position]
        when (type) {
            2 -> RoomDispatchFunction(10, DealerUiCallback(holder, 2), item)(null)
            3, 4 -> DealerUiCallback(holder, type)(item as String)
            5 -> RoomDispatchFunction(10, DealerUiCallback(holder, 5), item)(null)
        }
        if (type != 0) return
        val post = item as Post
        (holder.itemView as TextView).text = post.title
        holder.itemView.setOnClickListener { onPost(post) }
    }
}
