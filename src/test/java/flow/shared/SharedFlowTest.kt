/*
 * Tests internals of the shared-flow code. The first test shows collectors taking slots and
 * raising the subscription count. fuseWithDefaults keeps a shared flow unless it is asked for a
 * buffer, and invokeUndispatched runs a block inside a context element's thread-local value.
 */
package flow.shared

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class SharedFlowTest {
    /**
     * Replay of 1, an unlimited extra buffer and DROP_OLDEST on overflow.
     */
    private fun flow() = SharedFlowImpl<String>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)

    @Test
    fun collectorsTakeSlotsAndCountThem() = runBlocking {
        val flow = flow()
        // Seeded with 0 so that the count starts from zero rather than being empty.
        val count = SubscriptionCountFlow(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST).apply { tryEmit(0) }
        flow.subscriptionCount = count
        flow.tryEmit("a")
        val got = mutableListOf<String>()
        // Unconfined starts each collector at once. Each one takes a slot and receives the
        // replayed "a" before launch returns.
        val jobs = List(3) { launch(Dispatchers.Unconfined) { flow.collect { got += it } } }
        assertEquals(3, count.value)
        // Four slots are allocated for three collectors.
        assertEquals(4, flow.slots!!.size)
        flow.tryEmit("b")
        // "b" reaches all three collectors synchronously, after their replayed "a".
        assertEquals(listOf("a", "a", "a", "b", "b", "b"), got)
        // Cancelling frees every slot, so the count returns to 0 and nextIndex to 0.
        jobs.forEach { it.cancelAndJoin() }
        assertEquals(0, count.value)
        assertEquals(0, flow.nextIndex)
    }

    @Test
    fun fuseKeepsSharedFlowUnlessBuffered() {
        val flow = flow()
        assertSame(flow, fuseWithDefaults(flow))
        // Asking for a capacity of 8 produces a different flow instead of the same one.
        assertNotSame(flow, fuseWithDefaults(flow, capacity = 8))
    }

    @Test
    fun undispatchedBlockSeesContextThreadLocals() {
        val local = ThreadLocal<String>()
        // The element sets local to "in" while the block runs, so the block returns "in" + 2. The
        // thread-local is null again after the call.
        val result = invokeUndispatched(local.asContextElement("in"), 2, null, { v: Int -> local.get() + v },
            Continuation(EmptyCoroutineContext) {})
        assertEquals("in2", result)
        assertNull(local.get())
    }
}
