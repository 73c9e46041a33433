/*
 * Does the same two-stage dismiss for an NDBaseFragment. Type 0 maps DialogBuilder arguments to a
 * deferred action for a type-1 instance. That instance runs the action after the fragment's
 * showing bottom sheet is dismissed, or at once when none is showing.
 */
package app.ui.support

import app.ui.callbacks.DismissCallbackWrapper
import io.mirilin.dalretia.architecture.ui.dialog.DialogArgs
import io.mirilin.dalretia.architecture.ui.dialog.DialogBuilder
import io.mirilin.dalretia.architecture.ui.dialog.DialogParams
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import ui.dialog.actions.DialogAction

class NDBaseDismissAction(
    val fragment: NDBaseFragment,
    val type: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (type) {
            0 -> {
                val builder = arg as DialogBuilder
                val action = NDBaseDismissAction(fragment, 1)
                // DialogParams become a DialogAction with code 11, and DialogArgs become the
                // type-2 WebSocketConnectAction that runs their onCancel; any other builder is
                // ignored.
                when (builder) {
                    is DialogParams -> action(DialogAction(fragment, builder, 11))
                    is DialogArgs -> action(WebSocketConnectAction(builder, 2))
                }
                Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val deviceMenuAction = arg as () -> Any?
                val bottomSheet = fragment.bottomSheet
                if (bottomSheet != null && bottomSheet.dialog.isShowing) {
                    // Here the wrapped callback goes to the sheet's own dismiss method instead of
                    // a listener set on its dialog.
                    fragment.bottomSheet?.dismiss(DismissCallbackWrapper(deviceMenuAction, 2))
                } else {
                    deviceMenuAction.invoke()
                }
                Unit
            }
        }
    }
}
