package io.mirilin.dalretia.architecture.ui.dialog

import io.mirilin.dalretia.architecture.ui.button.AlertActionButton

/** A dialog button: its text, its style, the tag handed to [onClick], and what a tap runs (with the dialog's id). */
class DialogButton(val text: String, val style: AlertActionButton.ActionStyle? = null, var tag: String? = null) {
    var onClick: ((Int, DialogActionType, String?) -> Unit)? = null
    var callback
        get() = onClick
        set(value) { onClick = value }
}

class DialogMessage(val text: String)
