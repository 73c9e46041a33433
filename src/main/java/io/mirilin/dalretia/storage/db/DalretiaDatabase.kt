package io.mirilin.dalretia.storage.db

/** The app's local store, one per process. */
class DalretiaDatabase private constructor() {

    private val cacheDao = CacheDao()

    fun cacheDao() = cacheDao

    companion object {
        private val database by lazy { DalretiaDatabase() }

        @JvmStatic
        fun getInstance() = database
    }
}

/** What device cards keep between binds: the tab each device's card shows. */
class CacheDao {
    private val tabs = mutableMapOf<String, Enum<*>>()

    @Synchronized fun selectedTab(deviceUuid: String) = tabs[deviceUuid]

    @Synchronized fun saveSelectedTab(deviceUuid: String, tab: Enum<*>) {
        tabs[deviceUuid] = tab
    }
}
