package sheets

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import binding.SheetContentBinding
import io.mirilin.dalretia.architecture.ui.dialog.DismissListener

/** A bottom sheet showing [content] (a View, or a sheet view bound to its view model); it closes with its owner's lifecycle. */
class BottomSheetHolder(context: Context, owner: LifecycleOwner, content: Any) {
    val dialog = Dialog(context).apply {
        ((content as? SheetContentBinding<*>)?.bind(owner) ?: content as? View)?.let { setContentView(it) }
    }

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss()
        })
    }

    fun dismiss(callback: () -> Any?) {
        dialog.setOnDismissListener(DismissListener(callback, 0))
        dialog.dismiss()
    }
}
