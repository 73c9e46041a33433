package io.mirilin.dalretia.ui.devicesetup.general

import androidx.lifecycle.Observer
import app.common.ApiResult
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import ui.dialog.actions.DialogAction

/** The device-naming step of setup; an API error shows the general error dialog, side by side. */
class DeviceSetupNameFragment : NDBaseFragment() {
    val resultObserver = Observer<ApiResult> { if (it.status == ApiResult.Status.ERROR) DialogAction(this, it, 4)() }
}
