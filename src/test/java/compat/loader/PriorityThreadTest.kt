/*
 * Tests the AsyncTimeout watchdog, the precondition of PlatformConfig.scheduleTimeout and both
 * ways of building a PriorityThread. The watchdog test runs two timeouts side by side. Only the
 * one still entered when its time is up gets timedOut, and exit reports whether that happened.
 */
package compat.loader

import app.platform.PlatformConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timeout.AsyncTimeout
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PriorityThreadTest {
    @Test
    fun watchdogFiresDueTimeoutsOnly() {
        val fired = CountDownLatch(1)
        val due = object : AsyncTimeout() {
            override fun timedOut() = fired.countDown()
        }
        val exited = AsyncTimeout()
        // The 20 ms timeout is exited at once, so exit returns false. The 50 ms one stays entered
        // until the watchdog fires it.
        due.timeout(50, TimeUnit.MILLISECONDS)
        exited.timeout(20, TimeUnit.MILLISECONDS)
        due.enter()
        exited.enter()
        assertFalse(exited.exit())
        // Waits up to five seconds for timedOut; exit afterwards returns true because the timeout
        // already fired.
        assertTrue(fired.await(5, TimeUnit.SECONDS))
        assertTrue(due.exit())
    }

    @Test(expected = AssertionError::class)
    fun scheduleNeedsTimeoutOrDeadline() {
        // A zero timeout with the deadline flag false must fail with an AssertionError.
        PlatformConfig.scheduleTimeout(AsyncTimeout(), 0L, false)
    }

    @Test
    fun runnableAndParkedModes() {
        var ran = false
        // Built with a block, the thread runs it; join makes ran visible to the assert.
        PriorityThread { ran = true }.apply { start(); join() }
        assertTrue(ran)
        // Built with only a group and name, the thread stays alive until interrupted and must then
        // finish within five seconds.
        val parked = PriorityThread(ThreadGroup("g"), "parked").apply { start() }
        parked.interrupt()
        parked.join(5000)
        assertEquals(Thread.State.TERMINATED, parked.state)
    }
}
