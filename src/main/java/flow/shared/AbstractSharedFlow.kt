/*
 * Tracks the slots of collectors for a shared flow in a growable array, guarded by the object's
 * own lock. allocateSlot finds or creates a free slot, and freeSlot releases one and resumes the
 * continuations that the slot hands back. Both methods keep nCollectors current. They then adjust
 * the optional subscriptionCount after leaving the lock.
 */
package flow.shared

import kotlin.coroutines.resume

public abstract class AbstractSharedFlow<S : SharedFlowSlot> {
    @JvmField
    public var slots: Array<S?>? = null

    @JvmField
    public var nCollectors = 0
    @JvmField
    public var nextIndex = 0
    @JvmField
    public var subscriptionCount: SubscriptionCountFlow? = null

    public abstract fun createSlot(): S
    public abstract fun createSlotArray(): Array<S?>

    public fun allocateSlot(): S {
        // allocate slot
        val subscriptionCount: SubscriptionCountFlow?
        val slot = synchronized(this) {
            val slots = when (val curSlots = slots) {
                null -> createSlotArray()
                    .also { slots = it }
                else -> if (nCollectors >= curSlots.size) {
                    // When every slot is taken, the array doubles in size (4 becomes 8). copyOf
                    // keeps the old slots at the same indexes and leaves the new ones null.
                    curSlots.copyOf(2 * curSlots.size)
                        .also { slots = it }
                } else curSlots
            }
            var index = nextIndex
            var slot: S
            // The scan starts at nextIndex and wraps to 0, creating slots lazily. It ends because
            // the array always has more entries than collectors.
            while (true) {
                slot = slots[index] ?: createSlot().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
                if (slot.allocateLocked(this)) break // break when found and allocated free slot
            }
            // The next allocation starts scanning just past the slot taken now.
            nextIndex = index
            nCollectors++
            subscriptionCount = this.subscriptionCount
            slot // return found slot
        }
        // increment subscription count
        subscriptionCount?.adjustCount(1)
        return slot
    }

    public fun freeSlot(slot: S) {

        val subscriptionCount: SubscriptionCountFlow?
        val resumes = synchronized(this) {
            nCollectors--
            subscriptionCount = this.subscriptionCount
            // Once no collectors remain, scanning starts at index 0 again.
            if (nCollectors == 0) nextIndex = 0
            slot.freeLocked(this) // returns array of continuations to resume
        }
        // The continuations are resumed outside the lock, so resumed code cannot run while this
        // object's monitor is held.
        for (cont in resumes) {
            cont?.resume(Unit)
        }
        subscriptionCount?.adjustCount(-1)
    }
}
