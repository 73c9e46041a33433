/*
 * Three RecyclerView holders, each using its single TextView as the row view and ignoring taps.
 */
package holders

import android.view.View
import android.widget.TextView
import adapters.ClickHandler
import androidx.recyclerview.widget.RecyclerView

// Article rows with their links; only the members that app.belsavel calls.

class ArticleHeaderHolder(val articleUrls: TextView) : RecyclerView.ViewHolder(articleUrls), ClickHandler {
    /**
     * onClick returns Unit and does nothing, so taps on these rows have no effect.
     */
    override fun onClick(view: View) = Unit
}

class ArticleFooterHolder(val articleUrls: TextView) : RecyclerView.ViewHolder(articleUrls), ClickHandler {
    override fun onClick(view: View) = Unit
}

class ArticleLinkHolder(val footer: TextView) : RecyclerView.ViewHolder(footer), ClickHandler {
    override fun onClick(view: View) = Unit
}
