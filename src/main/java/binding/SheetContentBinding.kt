package binding

import androidx.lifecycle.LifecycleOwner
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView

/** A sheet's content: its view, the view model it binds, and the action that closes the sheet. */
class SheetContentBinding<VM>(val view: BottomSheetView<VM>, val viewModel: VM, val dismissAction: (Any?) -> Any?) {
    fun bind(owner: LifecycleOwner) = view.run {
        lifecycleOwner = owner
        dismissAction = this@SheetContentBinding.dismissAction
        bind(viewModel, owner)
        contentView
    }
}
