package sheet

import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment

/** Kind 17: closes the fragment's bottom sheet, then runs the callback it is given. */
class ShowSheetAction(val kind: Int, val target: Any, val arg: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(callback: Any?): Any? {
        (target as BottomSheetDialogFragment).bottomSheetDialogHandler().dismiss()
        return (callback as (() -> Any?)?)?.invoke()
    }
}
