package flow.shared

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Resumes the caller's continuation while reporting the given context. */
internal class ContextContinuation<T>(
    private val uCont: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T> {
    override fun resumeWith(result: Result<T>) = uCont.resumeWith(result)
}
