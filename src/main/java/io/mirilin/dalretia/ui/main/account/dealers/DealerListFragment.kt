/*
 * Fetches the dealers from the cloud's /v1/dealers and adds one row per dealer, labelled with its
 * name. A tap hands the row, its index and the item to a PushWrapper.
 */
package io.mirilin.dalretia.ui.main.account.dealers

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.compat.PushWrapper
import dealers.Dealer
import dealers.DealerItem
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.dalretia.ui.main.service.addRow

/** The dealers of the account, as the cloud lists them; tapping one opens its detail. */
class DealerListFragment : NDBaseFragment(R.layout.fragment_service_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.serviceList)
        val onTap = PushWrapper(this, 26)
        // trimEnd('/') keeps the base URL and the path from joining with two slashes. If data is
        // not a list, no rows are added. Each entry must be a map, or the cast throws. A missing
        // key becomes the text null in the Dealer.
        CloudClient(getString(R.string.dalretia_cloud_url).trimEnd('/')).get("/v1/dealers").observe(viewLifecycleOwner) { result ->
            (result.data as? List<*>).orEmpty().map { it as Map<*, *> }.forEachIndexed { i, d ->
                val item = DealerItem(Dealer("${d["gatewayUuid"]}", "${d["dealerId"]}", "${d["name"]}", "${d["pid"]}"))
                // i is the dealer's position in the cloud's list, captured for that row's tap.
                list.addRow(item.dealer.name).setOnClickListener { onTap.onItemClick(it, i, item) }
            }
        }
    }
}
