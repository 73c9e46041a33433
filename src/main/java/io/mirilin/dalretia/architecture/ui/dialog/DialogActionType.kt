package io.mirilin.dalretia.architecture.ui.dialog

// Which button of a dialog was tapped.
enum class DialogActionType { POSITIVE, NEGATIVE }
