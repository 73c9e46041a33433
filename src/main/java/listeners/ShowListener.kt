package listeners

import android.content.DialogInterface

/** Runs the function once the dialog shows. */
class ShowListener(val function: (() -> Any?)?, val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        function?.invoke()
    }
}
