package app.deleteaccount

import android.content.Intent
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.ui.signin.SignInActivity

/** After the account is deleted (1): it is signed out and the app starts again at sign-in. */
class DeleteAccountAction(val fragment: DeleteAccountFragment, val type: Int) : () -> Unit {
    override fun invoke() {
        AccountAgent.accountInfo = null
        fragment.startActivity(Intent(fragment.requireContext(), SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
