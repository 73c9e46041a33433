package io.mirilin.dalretia.ui.devicesetup.smartmetersetup

import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The smart meter's B-route id and password. */
class BrouteConfigFragment : NDBaseFragment() {
    // The dialog of each request error code (403, 409).
    @Suppress("UNCHECKED_CAST")
    val errorDialogs by lazy(SwitchSupplier(this, 13) as () -> Map<Int, DialogConfig>)
}
