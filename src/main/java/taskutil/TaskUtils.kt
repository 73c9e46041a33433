package taskutil

import tasks.PendingTask

object TaskUtils {
    /** A task already completed with the value. */
    @JvmStatic
    fun forResult(value: Any?) = PendingTask().apply { setResult(value) }

    /** A task that completes, with the tasks, once every one of them has completed. */
    @JvmStatic
    fun whenAllComplete(vararg tasks: PendingTask) = PendingTask().apply { whenAllComplete(tasks.asList()) }
}
