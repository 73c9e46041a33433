package store

import android.content.Context

/** The app's local store, one per process. */
class LocalStore(val context: Context) {
    companion object {
        @JvmField
        var instance: LocalStore? = null
    }
}
