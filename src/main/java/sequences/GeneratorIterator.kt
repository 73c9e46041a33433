package sequences

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The iterator of a sequence builder: it runs [nextStep] up to each value that it yields. */
class GeneratorIterator : Iterator<Any?>, Continuation<Unit> {
    var nextStep: Continuation<Unit>? = null
    private var next: Any? = null
    private var ready = false
    private var done = false

    fun yield(value: Any?, step: Continuation<Unit>) {
        next = value
        ready = true
        nextStep = step
    }

    override fun hasNext(): Boolean {
        while (!ready && !done) nextStep!!.also { nextStep = null }.resumeWith(Result.success(Unit))
        return ready
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return next
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        result.getOrThrow()
        done = true
    }
}
