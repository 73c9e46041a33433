// Stand-in for Firebase Remote Config's activation step (an outside service): once the fetched and
// the active configs are read, a fetched config that differs from the active one becomes active.
package callbacks

import remoteconfig.ConfigClient
import tasks.PendingTask
import tasks.TaskContinuation
import taskutil.TaskUtils

class MergedCallback(
    private val config: ConfigClient,
    private val fetched: PendingTask,
    private val active: PendingTask,
    private val kind: Int,
) : TaskContinuation {
    @Suppress("UNCHECKED_CAST")
    override fun then(task: PendingTask): PendingTask {
        val values = fetched.result as Map<String, String>?
        if (fetched.exception != null || values == null || values == active.result) return TaskUtils.forResult(false)
        config.activeStore.values = values
        return TaskUtils.forResult(true)
    }
}
