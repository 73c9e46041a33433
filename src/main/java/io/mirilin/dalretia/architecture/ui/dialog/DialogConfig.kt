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

    /** The positional form the dispatchers build: an icon slot, two flags and two slots they always leave null or false. */
    constructor(
        id: Int, type: NDDialog.Type, icon: Int?, title: String?, message: DialogMessage?,
        primaryButton: DialogButton?, secondaryButton: DialogButton?, negativeButton: DialogButton?,
        cancelable: Boolean, fullScreen: Boolean, tag: String?, extra: Any?,
        onDismissListener: ((Int, DialogActionType, String?) -> Unit)?,
    ) : this(id, type, title, message, primaryButton, secondaryButton, negativeButton, onDismissListener)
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
