/*
 * A function object whose invocation builds an NDDialog from the builder, shows it at once and
 * returns it wrapped in a DialogHolder.
 */
package dialogs

import android.content.Context
import io.mirilin.dalretia.architecture.ui.dialog.DialogBuilder
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogHolder
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Builds and shows the fragment's center dialog from its config; returns the DialogHolder. */
class DialogHolderFactory(
    val context: Context,
    val builder: DialogBuilder,
    val fragment: NDBaseFragment,
    val kind: Int,
) : () -> Any {
    /**
     * The builder must also be a DialogConfig, or this cast throws ClassCastException.
     */
    override fun invoke(): Any = DialogHolder(NDDialog(context, builder as DialogConfig).apply { show() })
}
