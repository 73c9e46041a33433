/*
 * A shared flow of Int that also exposes its newest value. adjustCount changes the count by a
 * delta and emits the result, holding the object's lock.
 */
package flow.shared

import flows.ValueFlow
import kotlinx.coroutines.channels.BufferOverflow

class SubscriptionCountFlow(
    replay: Int,
    bufferCapacity: Int,
    onBufferOverflow: BufferOverflow
) : SharedFlowImpl<Int>(replay, bufferCapacity, onBufferOverflow), ValueFlow<Int> {

    // last value held in the replay buffer
    override val value: Int
        get() = synchronized(this) {
            // The slot index reduces to head + bufferSize - 1, the last buffered value. For
            // example, head 5 and bufferSize 3 give 7. The mask wraps the index correctly only
            // when buf.size is a power of two.
            val buf = buffer!!
            (buf[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (buf.size - 1)] as Number).toInt()
        }

    fun adjustCount(delta: Int) {
        // Holding the lock from the read through tryEmit stops two adjustments from starting at
        // the same count.
        synchronized(this) {
            val buf = buffer!!
            val newCount = (buf[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (buf.size - 1)] as Number).toInt() + delta
            tryEmit(newCount)
        }
    }
}
