package itemadapter

import adapter.BaseItemAdapter
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.ui.main.device.detail.evcharger.view.DetailHelper

/** Shows each item as a line of text; a tap goes through DetailHelper kind 19 to the adapter's listener. */
class ItemAdapter : BaseItemAdapter() {
    private val clickHandler = DetailHelper(this, 19)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = data[position].toString()
        holder.itemView.setOnClickListener { clickHandler.onItemClick(it, position, data[position]) }
    }
}
