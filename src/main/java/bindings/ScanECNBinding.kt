/*
 * Looks up the five views of the scan_ecn layout by id and holds them for a screen.
 */
package bindings

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.header.SetupHeader

/** The views of layout scan_ecn. */
class ScanECNBinding(
    val description: TextView,
    val header: SetupHeader,
    val recyclerView: RecyclerView,
    val primaryButton: Button,
    val secondaryButton: Button,
) {
    companion object {
        /**
         * requireViewById throws IllegalArgumentException when an id is missing, so bind fails at
         * once on a layout that lacks any of the five views.
         */
        fun bind(view: View) = ScanECNBinding(
            view.requireViewById(R.id.ecn_description), view.requireViewById(R.id.ecn_header),
            view.requireViewById(R.id.ecn_list), view.requireViewById(R.id.ecn_primary), view.requireViewById(R.id.ecn_secondary),
        )
    }
}
