package cache

import android.content.Context

/** The app's local cache, one per process. */
class LocalCache(val context: Context) {
    companion object {
        @JvmField
        var instance: LocalCache? = null
    }
}
