package accountactions

import android.content.Intent
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.signin.SignInActivity
import kotlin.concurrent.thread

/**
 * A button of the delete-account screen's dialogs: kind 0 (the error dialog's alternate action) leaves the screen;
 * kind 1 (the confirmation's delete) deletes the account in the cloud and, once deleted, opens the sign-in.
 */
class DialogClickListener(val fragment: DeleteAccountFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(code: Int, type: DialogActionType, tag: String?) {
        if (kind == 0) fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        if (kind == 1) {
            val activity = fragment.requireActivity()
            thread {
                val answer = runCatching { DalretiaAccess.requireInstance().handler.accountService.deleteAccount() }.getOrDefault(-1)
                if (answer == 200) activity.runOnUiThread {
                    activity.startActivity(Intent(activity, SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            }
        }
    }
}
