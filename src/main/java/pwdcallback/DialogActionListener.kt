package pwdcallback

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdWhiteListFragment

/** PwdWhiteListFragment's error-dialog buttons: "switch supplier" (10, 2) goes back to pick another one; the rest only close. */
class DialogActionListener(private val fragment: PwdWhiteListFragment, private val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        if (action == 10 || action == 2) fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
