/*
 * Adds a bottom-sheet queue next to the inherited dialog queue: args posted to sheetQueue,
 * directly or through DialogSequence.enqueue, reach BottomSheetDismissAction once the view exists.
 */
package io.mirilin.dalretia.architecture.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.MutableLiveData
import app.ui.support.BottomSheetDismissAction
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetArgs
import io.mirilin.dalretia.architecture.ui.dialog.DialogHandler
import io.mirilin.dalretia.architecture.ui.dialog.DialogSequence

/** An NDBaseFragment that also shows bottom sheets one at a time through its sheet queue. */
abstract class BottomSheetDialogFragment(@LayoutRes layout: Int = 0) : NDBaseFragment(layout) {

    val sheetQueue = MutableLiveData<BottomSheetArgs>()

    /**
     * Built on first use and wraps this fragment's sheetQueue.
     */
    val dialogSequenceViewModel by lazy { DialogSequence(sheetQueue) }
    fun dialogSequenceViewModel() = dialogSequenceViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val route = BottomSheetDismissAction(this, 0)
        // Observed through the view's lifecycle, so delivery stops with the view and a recreated
        // view receives the latest args again.
        sheetQueue.observe(viewLifecycleOwner) { route(it) }
    }

    fun bottomSheetDialogHandler() = DialogHandler { bottomSheet?.dialog }
}
