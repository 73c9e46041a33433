package adapter

import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener

/** A list adapter over [data] whose item taps go to [itemClickListener]. */
abstract class BaseItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: OnItemClickListener? = null
    var data: List<AdapterItem> = emptyList()
}
