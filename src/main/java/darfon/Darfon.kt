package darfon

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonDetailFragment

/** A Darfon device's detail rows: its name, model and online state. */
class DarfonDetailContent(context: Context, info: AccessoryInfo) {
    val device = Device(info.deviceModel.name)
    val items = listOf(
        info.deviceName,
        info.deviceModel.name,
        context.getString(if (info.onlineStatus == io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE) R.string.darfon_offline else R.string.darfon_online),
    )

    class Device(val model: String)
}

/** A tap on a detail row (kind 0): the fragment shows the row. */
class DarfonItemClickListener(val kind: Int, val fragment: DarfonDetailFragment, val content: DarfonDetailContent) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (kind == 0) fragment.selectedItem = content.items[position]
    }
}

/** The detail rows; each row keeps the click listener that was set when its list was submitted. */
class DarfonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var brand: String? = null
    var itemClickListener: ((Int) -> Unit)? = null
    private var rows: List<Pair<String, ((Int) -> Unit)?>> = emptyList()

    fun submit(list: List<String>) {
        rows = list.map { it to itemClickListener }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = rows[position].first
        holder.itemView.setOnClickListener { rows[position].second?.invoke(position) }
    }
}
