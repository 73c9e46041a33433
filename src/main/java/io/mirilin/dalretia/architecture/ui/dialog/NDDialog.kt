/*
 * Lays out a DialogConfig in code at construction: optional title and message, then a row or
 * column of buttons, each of which dismisses before reporting.
 */
package io.mirilin.dalretia.architecture.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch.FragmentActionHandler

/**
 * The app's center dialog: title, message and up to three buttons, side by side (HORIZONTAL_ACTION)
 * or stacked (VERTICAL_ACTION). A tap dismisses it and runs the button's onClick with the dialog id.
 */
class NDDialog(context: Context, val config: DialogConfig) : Dialog(context) {

    enum class Type { HORIZONTAL_ACTION, VERTICAL_ACTION }

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        config.title?.let { root.addView(TextView(context).apply { text = it }) }
        config.message?.let { root.addView(TextView(context).apply { text = it.text }) }
        val buttons = LinearLayout(context).apply {
            orientation = if (config.type == Type.HORIZONTAL_ACTION) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        }
        // The order is negative, secondary, positive, so the positive button comes last: rightmost
        // in a row, bottom in a stack; null buttons are skipped and leave no gap.
        listOf(
            DialogActionType.NEGATIVE to config.negativeButton,
            DialogActionType.SECONDARY to config.secondaryButton,
            DialogActionType.POSITIVE to config.primaryButton,
        ).forEach { (type, button) ->
            button ?: return@forEach
            buttons.addView(Button(context).apply {
                text = button.text
                setOnClickListener {
                    dismiss()
                    // Only SECONDARY calls the button's own onClick with config.id and its tag;
                    // positive and negative go to FragmentActionHandler with the tag as the
                    // holder's payload.
                    if (type == DialogActionType.SECONDARY) button.onClick?.invoke(config.id, type, button.tag)
                    else FragmentActionHandler(27, type, DialogHolder(this@NDDialog).apply { payload = button.tag })()
                }
            })
        }
        root.addView(buttons)
        setContentView(root)
        // Runs on cancel (back key or outside touch) and reports NEGATIVE with a null tag; a
        // button tap's dismiss() does not trigger it.
        setOnCancelListener { config.onDismissListener?.invoke(config.id, DialogActionType.NEGATIVE, null) }
    }
}
