/*
 * Drives a suspended block as an iterator: hasNext resumes the stored continuation until yield
 * stores a value and suspends, and next hands that value out once.
 */
package sequences

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The iterator of a sequence builder: it runs [nextStep] up to each value that the block yields. */
class GeneratorIterator : Iterator<Any?>, Continuation<Unit> {
    var nextStep: Continuation<Unit>? = null
    private var next: Any? = null
    private var ready = false

    suspend fun yield(value: Any?) = suspendCoroutineUninterceptedOrReturn<Unit> {
        next = value
        ready = true
        nextStep = it
        COROUTINE_SUSPENDED
    }

    override fun hasNext(): Boolean {
        // Clearing nextStep before resuming means a block that ends without yielding leaves it
        // null, so the next loop turn returns false.
        while (!ready) (nextStep ?: return false).also { nextStep = null }.resumeWith(Result.success(Unit))
        return true
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return next
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        // A failed result is rethrown here, and a success is ignored.
        result.getOrThrow()
    }
}
