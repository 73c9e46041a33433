package io.mirilin.dalretia.network.retrofit

import android.content.Context
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig

// The dialog for a failed request: a general title, the message with its code, and an OK button.
fun Context.createGeneralErrorConfig(
    code: Int,
    onPositiveClick: ((Int, DialogActionType, String?) -> Unit)? = null,
) = DialogConfig(code, getString(R.string.general_error_title), getString(R.string.general_error_message, code),
    DialogButton(getString(R.string.ok)).apply { onClick = onPositiveClick })
