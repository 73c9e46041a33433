/*
 * Shared helpers for the flow package: an empty continuation array, three marker values, a fuse
 * call with default arguments, and invokeUndispatched. invokeUndispatched runs a suspend block
 * directly on the caller's thread with a given context installed. The file-level Suppress lets it
 * call the internal thread-context functions of kotlinx.coroutines.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.shared

import flows.FlowSource
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

@JvmField
internal val EMPTY_CONTINUATIONS: Array<Continuation<Unit>?> = arrayOfNulls<Continuation<Unit>?>(0)


/**
 * Forwards to fuse, filling in any argument the caller leaves out with the defaults shown.
 */
fun <T> fuseWithDefaults(
    flow: FusibleSource<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): FlowSource<T> = flow.fuse(context, capacity, onBufferOverflow)

@JvmField
internal val NULL_MARKER = com.google.android.gms.internal.clearcut.e("NULL", 4)
@JvmField
internal val UNINITIALIZED_MARKER = com.google.android.gms.internal.clearcut.e("UNINITIALIZED", 4)
@JvmField
internal val DONE_MARKER = com.google.android.gms.internal.clearcut.e("DONE", 4)


internal fun <V> invokeUndispatched(
    context: CoroutineContext,
    value: V,
    countOrElement: Any?,
    block: suspend (V) -> Any?,
    continuation: Continuation<Any?>
): Any? {
    // The value returned here is what restoreThreadContext needs in order to undo the change.
    val oldValue = updateThreadContext(context, countOrElement)
    return try {
        val frame = ContextContinuation(continuation, context)
        // The suspend lambda is called as a plain two-argument function, with the wrapping frame
        // as its continuation. Its immediate result is returned unchanged.
        @Suppress("UNCHECKED_CAST")
        (block as (V, Continuation<Any?>) -> Any?).invoke(value, frame)
    } finally {
        // This runs in finally, so the caller's thread context comes back even when the block
        // throws.
        restoreThreadContext(context, oldValue)
    }
}
