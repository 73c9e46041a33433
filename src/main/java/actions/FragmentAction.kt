package actions

import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment

/** A sheet's close action on its fragment (kind 17): closes the fragment's bottom sheet, then runs [arg] when it is a callback. */
class FragmentAction(val kind: Int, val target: Any, val arg: Any?) : () -> Any? {
    override fun invoke(): Any? {
        (target as BottomSheetDialogFragment).bottomSheetDialogHandler().dismiss()
        @Suppress("UNCHECKED_CAST")
        return (arg as? () -> Any?)?.invoke()
    }
}
