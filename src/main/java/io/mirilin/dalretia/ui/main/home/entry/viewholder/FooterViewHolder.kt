package io.mirilin.dalretia.ui.main.home.entry.viewholder

import android.view.View
import android.widget.TextView
import adapters.ClickHandler
import androidx.recyclerview.widget.RecyclerView

/** The home feed's footer row, with its link; only the members app.belsavel calls. */
class FooterViewHolder(val footer: TextView) : RecyclerView.ViewHolder(footer), ClickHandler {
    override fun onClick(view: View) = Unit
}
