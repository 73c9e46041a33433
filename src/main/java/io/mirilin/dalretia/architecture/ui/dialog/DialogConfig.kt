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
) : DialogParams() {
    val code get() = id
    val positive get() = primaryButton
    val negative get() = negativeButton
    val cancelCallback get() = onDismissListener
    var dismissCallback: ((Int, DialogActionType, String?) -> Unit)? = null
}

/** The same config by its other names: code, positive and negative. */
fun DialogConfig(
    code: Int = 0,
    type: NDDialog.Type = NDDialog.Type.VERTICAL_ACTION,
    title: String? = null,
    message: DialogMessage? = null,
    positive: DialogButton? = null,
    negative: DialogButton? = null,
) = DialogConfig(code, type, title, message, positive, negativeButton = negative)
