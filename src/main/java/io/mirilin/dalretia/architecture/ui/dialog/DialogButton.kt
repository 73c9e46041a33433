package io.mirilin.dalretia.architecture.ui.dialog

import io.mirilin.dalretia.architecture.ui.button.AlertActionButton

// A dialog button: its text, its style and what a tap runs (dialog id, button, fragment tag).
class DialogButton(val text: String, val style: AlertActionButton.ActionStyle? = null) {
    var onClick: ((Int, DialogActionType, String?) -> Unit)? = null
}
