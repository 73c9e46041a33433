package logincallback

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.login.LogInCallbackFragment

// Dialog buttons of a failed login (0: no permission, 1: other failure): both leave the login screen.
class LogInCallbackAction(val fragment: LogInCallbackFragment, val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        fragment.activity?.onBackPressed()
    }
}
