package io.mirilin.dalretia.architecture.ui.dialog

/** A dialog button: its text and what a tap runs (nothing when null). */
class DialogButton(val text: String, var action: (() -> Unit)?)
