package flow.shared

import kotlin.coroutines.Continuation

/** A collector's place in a SharedFlowImpl: the index of the next value it reads, and its continuation while it waits. */
open class SharedFlowSlot {
    @JvmField
    var index = -1L
    @JvmField
    var cont: Continuation<Unit>? = null

    open fun allocateLocked(flow: AbstractSharedFlow<*>): Boolean {
        if (index >= 0) return false
        index = (flow as SharedFlowImpl<*>).replayIndex
        return true
    }

    open fun freeLocked(flow: AbstractSharedFlow<*>): Array<Continuation<Unit>?> {
        index = -1
        cont = null
        return EMPTY_CONTINUATIONS
    }
}
