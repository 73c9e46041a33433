package timeout

import app.platform.PlatformConfig
import okio.Timeout
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A timeout that the watchdog thread fires: enter() queues it, sorted by the time left, and
 * timedOut() runs on the watchdog unless exit() came first. State 0 is idle, 1 queued, 2 timed out.
 */
open class AsyncTimeout : Timeout() {
    @JvmField
    var next: AsyncTimeout? = null
    @JvmField
    var timeoutAt = 0L
    @JvmField
    var state = 0

    fun enter() {
        val timeoutNanos = timeoutNanos()
        val hasDeadline = hasDeadline()
        if (timeoutNanos == 0L && !hasDeadline) return
        lock.withLock {
            check(state == 0) { "Unbalanced enter/exit" }
            state = 1
            PlatformConfig.scheduleTimeout(this, timeoutNanos, hasDeadline)
        }
    }

    /** Takes this timeout off the queue; true if it had already timed out. */
    fun exit(): Boolean = lock.withLock {
        val oldState = state
        state = 0
        var node = head
        while (oldState == 1 && node != null && node.next !== this) node = node.next
        if (oldState == 1 && node != null) {
            node.next = next
            next = null
        }
        oldState == 2
    }

    open fun timedOut() {}

    companion object {
        @JvmField
        val lock = ReentrantLock()
        @JvmField
        val condition: Condition = lock.newCondition()
        @JvmField
        var head: AsyncTimeout? = null
        @JvmField
        val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
        @JvmField
        val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)
    }
}
