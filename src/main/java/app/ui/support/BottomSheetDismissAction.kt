/*
 * Closes the fragment's bottom sheet before running follow-up work, in two stages chosen by type.
 * Type 0 turns sheet arguments into a deferred action and passes it to a fresh type-1 instance.
 * Type 1 treats its argument as a callback. It runs that callback from the dismiss listener of a
 * sheet that is still showing, or straight away when there is none.
 */
package app.ui.support

import app.ui.callbacks.DismissCallbackWrapper
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetArgs
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetCallbackArgs
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.DismissListener
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import ui.dialog.actions.DialogAction

class BottomSheetDismissAction(
    val fragment: BottomSheetDialogFragment,
    val type: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (type) {
            0 -> {
                val args = arg as BottomSheetArgs
                val dismissAction = BottomSheetDismissAction(fragment, 1)
                // Arguments that are neither BottomSheetConfig nor BottomSheetCallbackArgs do
                // nothing.
                if (args is BottomSheetConfig) {
                    dismissAction(DialogAction(fragment, args, 7))
                } else if (args is BottomSheetCallbackArgs) {
                    // The type-0 WebSocketConnectAction runs the args' onCancel, if it is set.
                    dismissAction(WebSocketConnectAction(args, 0))
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = arg as () -> Any?
                val holder = fragment.bottomSheet
                if (holder != null && holder.dialog.isShowing) {
                    // Run the callback only once the visible sheet has been dismissed
                    fragment.bottomSheet?.let {
                        val listener = DismissListener(DismissCallbackWrapper(callback, 1), 1)
                        val dialog = it.dialog
                        // The listener is attached before dismiss() so that the dismiss event
                        // reaches it.
                        dialog.setOnDismissListener(listener)
                        dialog.dismiss()
                    }
                } else {
                    // With no sheet, or a hidden one, there is nothing to wait for.
                    callback()
                }
            }
        }
        return Unit
    }
}
