/*
 * An account-screen dialog callback that ignores its code, type and tag. It always opens sign-in
 * and finishes the current activity.
 */
package entryactions

import android.content.Intent
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.main.account.entry.AccountEntryFragment
import io.mirilin.dalretia.ui.signin.SignInActivity

/** The account screen's sign-out dialog, confirmed (0), dismissed (1) or failed (2): back to sign-in. */
class AccountClickListener(val fragment: AccountEntryFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(code: Int, type: DialogActionType, tag: String?) {
        // A fragment that has no activity makes the callback do nothing.
        val activity = fragment.activity ?: return
        activity.startActivity(Intent(activity, SignInActivity::class.java))
        activity.finish()
    }
}
