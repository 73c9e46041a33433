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

    val contentView: View by lazy { LayoutInflater.from(context).inflate(layoutResId, null) }

    /** Closes the sheet, then runs the callback; the host sets it when it shows the sheet. */
    var dismissAction: ((Any?) -> Any?)? = null

    fun dismiss(callback: (() -> Any?)?) {
        dismissAction?.invoke(callback)
    }

    abstract fun bind(viewModel: VM, lifecycleOwner: LifecycleOwner?)
}
