package io.mirilin.dalretia.ui.main.home.entry

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cachedao.PostConverter
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import io.mirilin.product.dalretia.services.post.model.v2.Post
import io.mirilin.product.dalretia.services.post.model.v2.PostFormat
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport

/** The home feed's cached posts, a title a row; a tap hands the post to [onPost]. */
class HomePostAdapter(private val onPost: (Post) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val converter = PostConverter()
    var posts: List<Post> = emptyList()
        private set

    /** The rows of home_post as (id, JSON); a usage report is read as one, so that it opens its report. */
    fun submit(rows: List<Pair<Int, String>>) {
        posts = rows.mapNotNull { (_, json) ->
            converter.adapter.fromJson(json)?.let { post ->
                if (post.format == PostFormat.TYPE_E) DalretiaMoshiProvider.moshi.adapter(UsageReport::class.java).fromJson(json) else post
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val post = posts[position]
        (holder.itemView as TextView).text = post.title
        holder.itemView.setOnClickListener { onPost(post) }
    }
}
