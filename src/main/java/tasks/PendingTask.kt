package tasks

import java.util.concurrent.Executor

/** Asynchronous work and its outcome: a result, an exception or a cancellation, set once. */
class PendingTask {
    @JvmField val lock = Any()
    @JvmField var complete = false
    @JvmField var canceled = false
    @JvmField var exception: Exception? = null
    @JvmField var result: Any? = null
    private val waiting = mutableListOf<Runnable>()

    fun setResult(value: Any?) = finish { result = value }

    fun setException(e: Exception) = finish { exception = e }

    private fun finish(outcome: () -> Unit) {
        val run = synchronized(lock) {
            check(!complete) { "Task is already complete" }
            outcome()
            complete = true
            waiting.toList().also { waiting.clear() }
        }
        run.forEach { it.run() }
    }

    private fun whenComplete(executor: Executor, action: Runnable) {
        val now = synchronized(lock) {
            if (!complete) waiting += Runnable { executor.execute(action) }
            complete
        }
        if (now) executor.execute(action)
    }

    /** Completes like the task that the continuation returns once this one completes. */
    fun continueWithTask(executor: Executor, continuation: TaskContinuation): PendingTask {
        val next = PendingTask()
        whenComplete(executor) {
            try {
                val task = continuation.then(this) as PendingTask
                task.whenComplete(Runnable::run) {
                    task.exception?.let { next.setException(it) } ?: next.setResult(task.result)
                }
            } catch (e: Exception) {
                next.setException(e)
            }
        }
        return next
    }

    /** Completes with the list of the tasks once each has completed, whatever their outcome. */
    fun whenAllComplete(tasks: List<PendingTask>) {
        var left = tasks.size
        if (left == 0) setResult(tasks)
        tasks.forEach { task -> task.whenComplete(Runnable::run) { if (synchronized(this) { --left } == 0) setResult(tasks) } }
    }
}

/** Runs after a task completes; its value is the next task's input. */
fun interface TaskContinuation {
    fun then(task: PendingTask): Any?
}

/** Told when a task completes. */
fun interface TaskCompleteListener {
    fun onComplete(task: PendingTask)
}

/** Runs after a task succeeds, with its result; returns the next task. */
fun interface TaskSuccessContinuation {
    fun thenOnSuccess(value: Any?): PendingTask
}
