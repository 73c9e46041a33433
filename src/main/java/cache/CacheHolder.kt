package cache

import io.mirilin.dalretia.storage.cache.CachedDatabase

/** CachedDatabase.holder: the app's cache database, for Java callers. */
object CacheHolder {
    @JvmStatic
    fun getDatabase() = CachedDatabase.getInstance()
}
