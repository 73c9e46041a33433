package devicetype

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import menu.DeviceMenuItem

/** The kinds of device the user can add, one row each. */
class AddDeviceTypeAdapter : ListAdapter<Any, AddDeviceTypeAdapter.Holder>(object : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}) {
    var listener: OnItemClickListener? = null

    class Holder(val row: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.row.text = (item as? DeviceMenuItem)?.device?.name ?: item.toString()
        holder.row.setOnClickListener { listener?.onItemClick(it, position, item) }
    }
}
