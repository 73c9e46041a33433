package io.mirilin.dalretia.architecture.ui.dialog

// The app's dialog; its type lays out the buttons.
class NDDialog {
    enum class Type { HORIZONTAL_ACTION }
}
