package setup

import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import app.common.ResultWrapper
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.ui.devicesetup.atto.SetupAttoCheckFragment
import io.mirilin.dalretia.url.LinkPageURL
import util.openUrl

/**
 * The Atto check's steps: 0 asks whether the Atto's light is green; 2 (it is not) opens the FAQ
 * about the light; 1 (it is) goes on to the Atto's stable connection.
 */
class SetupCheckCallback(private val fragment: SetupAttoCheckFragment, private val kind: Int) : () -> Unit {
    // A tap on the dialog hands its button's type to the screen's dialog action (UiStateObserver 24).
    private val answer = { _: Int, type: DialogActionType, _: String? -> fragment.viewModel.dialogAction.value = ResultWrapper(type) }

    override fun invoke() {
        when (kind) {
            0 -> fragment.showDialog(
                0, NDDialog.Type.HORIZONTAL_ACTION, fragment.getString(R.string.atto_check_title), fragment.getString(R.string.atto_check_message),
                DialogButton(fragment.getString(R.string.atto_check_yes)).apply { onClick = answer },
                DialogButton(fragment.getString(R.string.atto_check_no)).apply { onClick = answer },
            )
            2 -> {
                LinkPageURL.CANT_SEE_ATTO_GREEN_LIGHT.logFAQEvent()
                fragment.requireContext().openUrl(LinkPageURL.CANT_SEE_ATTO_GREEN_LIGHT.URL)
            }
            1 -> fragment.findNavController().navigate(R.id.action_atto_check_to_stable_connection)
            else -> Unit
        }
    }
}
