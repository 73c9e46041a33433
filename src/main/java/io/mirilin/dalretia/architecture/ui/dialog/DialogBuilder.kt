package io.mirilin.dalretia.architecture.ui.dialog

import android.app.Dialog
import android.content.DialogInterface

/** What a fragment's dialog queue takes: a dialog to show ([DialogParams]) or a cancel to run ([DialogArgs]). */
sealed class DialogBuilder

abstract class DialogParams : DialogBuilder()

class DialogArgs(val onCancel: (() -> Any?)?) : DialogBuilder()

/** Runs the function once the dialog is dismissed. */
class DismissListener(val function: () -> Any?, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        function()
    }
}

/** A shown center dialog; [dismiss] runs the callback once it is gone. */
class DialogHolder(val dialog: Dialog) {
    val config get() = (dialog as NDDialog).config
    var payload: String? = null

    fun dismiss(callback: () -> Any?) {
        dialog.setOnDismissListener(DismissListener(callback, 0))
        dialog.dismiss()
    }
}

/** Closes or hides whichever dialog [dialog] gives at the time of the call. */
class DialogHandler(private val dialog: () -> Dialog?) {
    fun dismiss() = dialog()?.dismiss()
    fun hide() = dialog()?.hide()
}
