/*
 * A bottom sheet that inflates the PV linkage mode layout and passes taps on its mode row to an
 * ActionClickListener built with 19, this fragment and the row.
 */
package io.mirilin.dalretia.ui.devicesettings.ecnsetting.pvlinkagemode

import android.os.Bundle
import android.view.View
import app.ui.click.ActionClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment

/** An ECHONET device's PV linkage mode; its row opens the mode sheet. */
class PvLinkModeFragment : BottomSheetDialogFragment() {
    /**
     * Inflated without attaching; the container only supplies layout params.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pv_link_mode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val row = view.findViewById<View>(R.id.pv_link_mode)
        row.setOnClickListener(ActionClickListener(19, this, row))
    }
}
