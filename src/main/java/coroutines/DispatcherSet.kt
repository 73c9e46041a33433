package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import scheduling.WorkScheduler
import kotlin.coroutines.CoroutineContext

/** The app's coroutine pools. */
object DispatcherSet {
    @JvmField
    val background = WorkScheduler(Dispatchers.Default)
}

object ScopeFactory {
    /** A scope whose coroutines run in the context, with its own job. */
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
