package io.mirilin.dalretia.architecture.ui.dialog

// A dialog button: its text and what a tap runs (dialog id, button, fragment tag).
class DialogButton(val text: String, onClickAction: ((Int, DialogActionType, String?) -> Unit)? = null) {
    var onClick: ((Int, DialogActionType, String?) -> Unit)? = onClickAction
}
