package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Picks what the power board's readings are used for. */
class PwdPurposeFragment : NDBaseFragment() {
    // The dialog of each request error code (403, 409, 504).
    @Suppress("UNCHECKED_CAST")
    val errorDialogs by lazy(SwitchSupplier(this, 6) as () -> Map<Int, DialogConfig>)
}
