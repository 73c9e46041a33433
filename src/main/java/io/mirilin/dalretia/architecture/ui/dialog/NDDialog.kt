package io.mirilin.dalretia.architecture.ui.dialog

/** The app's coded dialogs; [Type] lays out their buttons. */
class NDDialog {
    enum class Type { HORIZONTAL_ACTION }
}
