package flow.shared

import flows.FlowSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * The app's shared flow. Values from index head on stay in a ring buffer (its size a power of two)
 * until every collector has read them; the last [replay] of them, from replayIndex on, go to each
 * new collector. Emits never suspend, so the buffer is unbounded and onBufferOverflow is not used.
 */
open class SharedFlowImpl<T>(
    private val replay: Int,
    bufferCapacity: Int,
    onBufferOverflow: BufferOverflow
) : AbstractSharedFlow<SharedFlowSlot>(), FusibleSource<T> {
    internal var buffer: Array<Any?>? = null
    internal var replayIndex = 0L
    internal var head = 0L
    internal var bufferSize = 0

    override fun createSlot() = SharedFlowSlot()

    override fun createSlotArray() = arrayOfNulls<SharedFlowSlot>(2)

    fun tryEmit(value: T): Boolean {
        val resumes = synchronized(this) {
            var buf = buffer ?: arrayOfNulls<Any?>(2).also { buffer = it }
            if (bufferSize == buf.size) {
                val old = buf
                buf = arrayOfNulls(old.size * 2)
                for (index in head until head + bufferSize) {
                    buf[(index and (buf.size - 1L)).toInt()] = old[(index and (old.size - 1L)).toInt()]
                }
                buffer = buf
            }
            buf[((head + bufferSize) and (buf.size - 1L)).toInt()] = value
            bufferSize++
            replayIndex = maxOf(replayIndex, head + bufferSize - replay)
            dropRead()
            slots?.mapNotNull { slot -> slot?.cont?.also { slot.cont = null } } ?: emptyList()
        }
        for (cont in resumes) cont.resume(Unit)
        return true
    }

    // Drops values that every collector has read and that are older than the replay values.
    private fun dropRead() {
        var keepFrom = replayIndex
        slots?.forEach { if (it != null && it.index >= 0 && it.index < keepFrom) keepFrom = it.index }
        val buf = buffer ?: return
        while (head < keepFrom) {
            buf[(head and (buf.size - 1L)).toInt()] = null
            head++
            bufferSize--
        }
    }

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        val slot = allocateSlot()
        try {
            while (true) {
                val value = synchronized(this) {
                    if (slot.index < head + bufferSize) {
                        val buf = buffer!!
                        buf[(slot.index++ and (buf.size - 1L)).toInt()].also { dropRead() }
                    } else UNINITIALIZED_MARKER
                }
                if (value === UNINITIALIZED_MARKER) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        synchronized(this) {
                            if (slot.index < head + bufferSize) cont.resume(Unit) else slot.cont = cont
                        }
                    }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    collector.emit(value as T)
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    // A shared flow runs in no context of its own, so only a buffer is added.
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): FlowSource<T> =
        if ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) this
        else buffer(if (capacity == -3) Channel.BUFFERED else capacity, onBufferOverflow).flowOn(context)
}
