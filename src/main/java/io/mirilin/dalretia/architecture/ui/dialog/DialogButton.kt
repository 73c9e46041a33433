package io.mirilin.dalretia.architecture.ui.dialog

/** A dialog button: its text, the tag handed to [onClick], and what a tap runs (with the dialog's id). */
class DialogButton(val text: String, val tag: String? = null) {
    var onClick: ((Int, DialogActionType, String?) -> Unit)? = null
}

class DialogMessage(val text: String)
