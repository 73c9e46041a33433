package io.mirilin.dalretia.ui.main.home.entry

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.belsavel.DealerUiCallback
import app.dispatch.RoomDispatchFunction
import cachedao.PostConverter
import io.mirilin.dalretia.ui.main.home.entry.viewholder.FooterViewHolder
import io.mirilin.product.dalretia.services.post.model.v2.ReportFooter
import io.mirilin.product.dalretia.services.post.model.v2.Post

/** The home feed's cached posts, a title a row, a report's footer link a row below it; a tap on a title hands the post to [onPost]. */
class HomePostAdapter(private val onPost: (Post) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val converter = PostConverter()
    var posts: List<Post> = emptyList()
        private set
    private var rows: List<Any> = emptyList()

    /** The rows of home_post as (id, JSON), each read as the kind of post its format names. */
    fun submit(rows: List<Pair<Int, String>>) {
        posts = rows.mapNotNull { (_, json) -> converter.adapter.fromJson(json) }
        this.rows = posts.flatMap { listOfNotNull(it, it.footer?.takeIf { footer -> footer.url != null }) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is ReportFooter) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == 1) FooterViewHolder(TextView(parent.context)) else object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A footer row shows its report's link, which opens in the browser.
        if (holder is FooterViewHolder) {
            RoomDispatchFunction(10, DealerUiCallback(holder, 2), rows[position])(null)
            return
        }
        val post = rows[position] as Post
        (holder.itemView as TextView).text = post.title
        holder.itemView.setOnClickListener { onPost(post) }
    }
}
