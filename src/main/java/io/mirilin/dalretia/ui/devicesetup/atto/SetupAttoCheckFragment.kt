package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener
import ui.dialog.actions.DialogAction

/** The Atto's setup check: the user confirms its light before the setup goes on. */
class SetupAttoCheckFragment : NDBaseFragment(R.layout.fragment_setup_atto_check) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.setup_atto_check_start)!!.setOnClickListener(ActionClickListener(this, 14))
    }

    /** Closes the dialog that is showing, then runs the follow-up. */
    fun closeDialog(action: () -> Any?) {
        DialogAction(this, action, 10)()
    }
}
