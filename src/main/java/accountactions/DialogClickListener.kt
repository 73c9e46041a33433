package accountactions

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment

/** A button of the delete-account screen's error dialog; kind 0 (the alternate action) leaves the screen. */
class DialogClickListener(val fragment: DeleteAccountFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(code: Int, type: DialogActionType, tag: String?) {
        if (kind == 0) fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
