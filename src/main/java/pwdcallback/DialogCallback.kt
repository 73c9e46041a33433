package pwdcallback

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment

/** PwdPurposeFragment's error-dialog buttons: "switch supplier" (7, 10) goes back to pick another one; the rest only close. */
class DialogCallback(private val fragment: PwdPurposeFragment, private val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        if (action == 7 || action == 10) fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
