package io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner

/** The content of a bottom sheet: inflates [layoutResId] and binds it to its view model. */
abstract class BottomSheetView<VM>(val context: Context) {
    abstract val layoutResId: Int

    /** The sheet's fixed height in pixels, or null to wrap the content. */
    open val sheetHeight: Int? = null

    /** The owner the sheet observes with; the host sets it before [bind]. */
    var lifecycleOwner: LifecycleOwner? = null

    /** Closes the sheet showing this view; the host sets it with the content. */
    var onDismiss: (() -> Any?)? = null

    /** Closes the sheet, then runs the follow-up. */
    fun dismiss(callback: (() -> Any?)?) {
        onDismiss?.invoke()
        callback?.invoke()
    }

    val contentView: View by lazy { LayoutInflater.from(context).inflate(layoutResId, null) }

    abstract fun bind(viewModel: VM, lifecycleOwner: LifecycleOwner?)
}
