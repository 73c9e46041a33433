package io.mirilin.dalretia.architecture.ui.dialog

/** Which button of a dialog was tapped, or whether it was cancelled or dismissed. */
enum class DialogActionType { POSITIVE, NEGATIVE, SECONDARY, CANCEL, DISMISS }
