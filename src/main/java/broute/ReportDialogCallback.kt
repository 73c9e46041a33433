package broute

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.smartmetersetup.BrouteConfigFragment

/** BrouteConfigFragment's error-dialog buttons: "switch supplier" (0) goes back to pick another one; cancel on a bad config (1) leaves the setup. */
class ReportDialogCallback(private val fragment: BrouteConfigFragment, private val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        if (action == 0) fragment.activity?.onBackPressedDispatcher?.onBackPressed() else fragment.activity?.finish()
    }
}
