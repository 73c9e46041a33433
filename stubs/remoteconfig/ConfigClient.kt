// Stand-in for Firebase Remote Config (an outside service): the fetched and the active configs, each
// kept in a store, and the executor their tasks continue on.
package remoteconfig

import java.util.concurrent.Executor
import tasks.PendingTask
import taskutil.TaskUtils

class ConfigClient(@JvmField val executor: Executor) {
    @JvmField val fetchedStore = ConfigStore()
    @JvmField val activeStore = ConfigStore()
}

/** One config: its values, read through a task. */
class ConfigStore {
    @Volatile var values: Map<String, String>? = null

    fun get(): PendingTask = TaskUtils.forResult(values)
}
