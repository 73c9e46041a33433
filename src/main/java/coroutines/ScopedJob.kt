package coroutines

import jobs.FailedState
import jobs.JobStates
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The coroutine of a scope builder: it completes once and hands its result on to uCont. */
open class ScopedJob(private val uCont: Continuation<Any?>) : Continuation<Any?> {
    private var completed = false

    override val context: CoroutineContext get() = uCont.context

    /** Completes with state (a value or a FailedState) and returns the final state. */
    @Synchronized
    fun completeOnce(state: Any?): Any? {
        check(!completed) { "Job $this is already complete or completing" }
        completed = true
        return state
    }

    /** The block resumed after it suspended. */
    override fun resumeWith(result: Result<Any?>) {
        val state = completeOnce(result.getOrElse { FailedState(false, it) })
        uCont.resumeWith(if (state is FailedState) Result.failure(state.cause) else Result.success(JobStates.unbox(state)))
    }
}
