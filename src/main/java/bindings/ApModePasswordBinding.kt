package bindings

import android.view.View
import androidx.lifecycle.LifecycleOwner
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView

/** A bottom sheet's content: its view bound to [viewModel], closed through [onDismiss]. */
class ApModePasswordBinding<VM>(val view: BottomSheetView<VM>, val viewModel: VM, val onDismiss: () -> Any?) {
    fun bind(owner: LifecycleOwner): View {
        view.lifecycleOwner = owner
        view.onDismiss = onDismiss
        view.bind(viewModel, owner)
        return view.contentView
    }
}
