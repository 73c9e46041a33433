package io.mirilin.dalretia.architecture.ui.fragment

import android.app.AlertDialog
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog

// The app's base fragment: dialogs and the loading indicator.
open class NDBaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    private var loading: AlertDialog? = null

    fun showAlertDialog(id: Int, title: String? = null, message: String? = null, positiveButton: DialogButton? = null) =
        showGeneralError(DialogConfig(id, title, message, positiveButton))

    fun showGeneralError(config: DialogConfig) {
        val button = config.positive
        AlertDialog.Builder(requireContext()).setTitle(config.title).setMessage(config.message)
            .setPositiveButton(button?.text) { _, _ -> button?.onClick?.invoke(config.id, DialogActionType.POSITIVE, tag) }
            .show()
    }

    // A dialog with one or two buttons; each runs its click with the dialog id.
    fun showDialog(id: Int, type: NDDialog.Type, title: String, message: String, firstButton: DialogButton, secondButton: DialogButton? = null) {
        val builder = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(firstButton.text) { _, _ -> firstButton.onClick?.invoke(id, DialogActionType.POSITIVE, tag) }
        secondButton?.let { b -> builder.setNegativeButton(b.text) { _, _ -> b.onClick?.invoke(id, DialogActionType.NEGATIVE, tag) } }
        builder.show()
    }

    fun showLoading(id: Int) {
        loading = loading ?: AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext()))
            .setCancelable(false).show()
    }

    // Closes the loading indicator, then runs the follow-up.
    fun hideLoading(action: (() -> Any?)?) {
        loading?.dismiss()
        loading = null
        action?.invoke()
    }
}
