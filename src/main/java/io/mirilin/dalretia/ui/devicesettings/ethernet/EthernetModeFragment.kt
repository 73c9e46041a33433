package io.mirilin.dalretia.ui.devicesettings.ethernet

import androidx.lifecycle.Observer
import app.common.ApiResult
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import ui.dialog.actions.DialogAction

/** The gateway's Ethernet mode setting; an API error shows the general error dialog. */
class EthernetModeFragment : NDBaseFragment() {
    val resultObserver = Observer<ApiResult> { if (it.status == ApiResult.Status.ERROR) DialogAction(this, it, 1)() }
}
