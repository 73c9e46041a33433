package scheduling

import kotlinx.coroutines.CoroutineDispatcher

/** The pool that CPU-bound coroutines run on. */
class WorkScheduler(val dispatcher: CoroutineDispatcher)
