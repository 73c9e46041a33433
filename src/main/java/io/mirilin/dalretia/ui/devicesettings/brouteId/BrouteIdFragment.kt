package io.mirilin.dalretia.ui.devicesettings.brouteId

import androidx.lifecycle.Observer
import app.common.ApiResult
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import ui.dialog.actions.DialogAction

/** The smart meter's B-route ID setting; an API error shows the general error dialog. */
class BrouteIdFragment : NDBaseFragment() {
    val resultObserver = Observer<ApiResult> { if (it.status == ApiResult.Status.ERROR) DialogAction(this, it, 0)() }
}
