package io.mirilin.dalretia.ui.devicesetup.atto

import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import ui.dialog.actions.DialogAction

/** The Atto's setup check: the user confirms its light before the setup goes on. */
class SetupAttoCheckFragment : NDBaseFragment(R.layout.fragment_setup_atto_check) {
    /** Closes the dialog that is showing, then runs the follow-up. */
    fun closeDialog(action: () -> Any?) {
        DialogAction(this, action, 10)()
    }
}
