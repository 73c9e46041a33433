package selection

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ActionClickListener

/** A device that a camera can link to, and whether it is the linked one; as a link result, its name and whether it is now linked. */
class ConnectResult(val deviceId: String, val name: String, var checked: Boolean = false) {
    val message get() = name
    val success get() = checked
}

/** Whom the list's rows report to. */
class SelectionWrapper(val target: Any)

class ListItemViewHolder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

/** A list of which one row at most is checked; a tap toggles its row. */
class SelectableListAdapter(val items: List<Any>, var wrapper: SelectionWrapper? = null) : RecyclerView.Adapter<ListItemViewHolder>() {
    /** The row checked when the list was last bound, or -1. */
    var selected = -1

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListItemViewHolder(
        android.view.LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        val item = items[position] as ConnectResult
        holder.row.text = item.name
        holder.row.isChecked = item.checked
        if (item.checked) selected = position
        holder.row.setOnClickListener(ActionClickListener(6, this, holder))
    }
}
