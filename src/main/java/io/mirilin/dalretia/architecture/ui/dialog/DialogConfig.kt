package io.mirilin.dalretia.architecture.ui.dialog

/** A center dialog: positive, secondary and negative buttons; [onDismissListener] runs when it is cancelled. */
class DialogConfig(
    val id: Int,
    val type: NDDialog.Type,
    val title: String?,
    val message: DialogMessage?,
    val primaryButton: DialogButton?,
    val secondaryButton: DialogButton? = null,
    val negativeButton: DialogButton? = null,
    val onDismissListener: ((Int, DialogActionType, String?) -> Unit)? = null,
) : DialogParams()
