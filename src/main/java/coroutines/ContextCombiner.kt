package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Adds one element to a context, replacing an element of its key and keeping the interceptor last.
 * [kind] names the fold it serves.
 */
class ContextCombiner(val kind: Int) : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        val removed = acc.minusKey(element.key)
        if (removed === EmptyCoroutineContext) return element
        val interceptor = removed[ContinuationInterceptor] ?: return removed + element
        val left = removed.minusKey(ContinuationInterceptor)
        return if (left === EmptyCoroutineContext) element + interceptor else left + element + interceptor
    }
}
