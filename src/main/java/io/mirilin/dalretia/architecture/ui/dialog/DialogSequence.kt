package io.mirilin.dalretia.architecture.ui.dialog

import androidx.lifecycle.MutableLiveData

/** A fragment's sheet queue: each enqueued sheet shows once the one before it has closed. */
class DialogSequence(val queue: MutableLiveData<BottomSheetArgs>) {
    fun enqueue(args: BottomSheetArgs) {
        queue.value = args
    }
}
