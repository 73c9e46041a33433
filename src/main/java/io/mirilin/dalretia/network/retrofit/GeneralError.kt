package io.mirilin.dalretia.network.retrofit

import android.content.Context
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogMessage
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog

/** The dialog for an API error without a dialog of its own: it names the code; its button runs onPositiveClick. */
fun Context.createGeneralErrorConfig(
    code: Int,
    type: NDDialog.Type = NDDialog.Type.VERTICAL_ACTION,
    onPositiveClick: ((Int, DialogActionType, String?) -> Unit)? = null,
) = DialogConfig(
    code, type, getString(R.string.dialog_title_general_error),
    DialogMessage(getString(R.string.dialog_message_general_error, code)),
    DialogButton(getString(R.string.dialog_left_neutral_ok)).apply { onClick = onPositiveClick },
)
