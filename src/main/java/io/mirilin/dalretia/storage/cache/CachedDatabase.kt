/*
 * Defines the cache database's schema by hand: the open delegate creates each table from TABLES,
 * drops and clears tables by NAMES, and starts invalidation tracking on open. The companion keeps
 * one shared instance, built under a lock on the first getInstance call. init only stores the
 * application context for the no-argument getInstance, so it must run before that form is used.
 * Each DAO accessor returns a DAO that is built lazily over this database and then reused.
 */
package io.mirilin.dalretia.storage.cache

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import cachedao.DeviceCardDao
import cachedao.GatewayKeyDao
import cachedao.GatewayStatusDao
import cachedao.HomePostDao
import cache.CacheHolder
import cachedao.MyServiceDao
import cachedao.PostDao
import cachedao.SearchPostDao
import cachedao.ServiceDetailDao
import dao.ServiceDaoImpl
import io.mirilin.dalretia.storage.cache.dao.VideoDao

/**
 * The app's cache of cloud content (services, posts, camera videos), as Room would generate it
 * from its entities: the tables that its DAO queries read.
 */
class CachedDatabase : RoomDatabase() {

    /**
     * Each DAO is built on its first request and then reused, so every call to the matching
     * accessor below returns the same object for this database.
     */
    private val serviceDao by lazy { ServiceDaoImpl(this) }
    private val myServiceDao by lazy { MyServiceDao(this) }
    private val videoDao by lazy { VideoDao(this) }
    private val deviceCardDao by lazy { DeviceCardDao(this) }
    private val gatewayKeyDao by lazy { GatewayKeyDao(this) }
    private val gatewayStatusDao by lazy { GatewayStatusDao(this) }
    private val homePostDao by lazy { HomePostDao(this) }
    private val postDao by lazy { PostDao(this) }
    private val searchPostDao by lazy { SearchPostDao(this) }
    private val serviceDetailDao by lazy { ServiceDetailDao(this) }

    fun serviceDao() = serviceDao

    fun myServiceDao() = myServiceDao

    fun videoDao() = videoDao

    fun deviceCardDao() = deviceCardDao

    fun gatewayKeyDao() = gatewayKeyDao

    fun gatewayStatusDao() = gatewayStatusDao

    fun homePostDao() = homePostDao

    fun postDao() = postDao

    fun searchPostDao() = searchPostDao

    fun serviceDetailDao() = serviceDetailDao

    /**
     * Schema version 1, with IDENTITY given as both the identity hash and the legacy hash.
     */
    override fun createOpenDelegate() = object : RoomOpenDelegate(1, IDENTITY, IDENTITY) {
        override fun createAllTables(connection: SQLiteConnection) = TABLES.forEach { connection.execSQL(it) }

        // Tables are dropped by NAMES while createAllTables runs TABLES, so a new table must go
        // into both lists; otherwise it is created but never dropped, tracked or cleared.
        override fun dropAllTables(connection: SQLiteConnection) =
            NAMES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }

        override fun onCreate(connection: SQLiteConnection) {}

        // Starts Room's invalidation tracking on each open, so observers of the NAMES tables are
        // told about writes.
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // Accepts whatever schema it finds on open, without comparing columns.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, *NAMES)

    /**
     * Deletes the rows of every table in NAMES; false tells Room that no foreign keys need turning
     * off first.
     */
    override fun clearAllTables() = performClear(false, *NAMES)

    companion object {
        private const val IDENTITY = "cached-1"

        // Shared by the `service` and `my_service` tables, so both always have the same nine
        // columns and an edit here changes both. is_redirected stays nullable so it can hold a
        // Boolean? as 0, 1 or NULL.
        private const val SERVICE_COLUMNS = "(`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, " +
            "`summary` TEXT NOT NULL, `status` TEXT NOT NULL, `activate_page_url` TEXT, `activate_description` TEXT, " +
            "`is_redirected` INTEGER, `permissions` TEXT NOT NULL, PRIMARY KEY(`uuid`))"

        // createAllTables runs these in list order; IF NOT EXISTS leaves a table that is already
        // in the file as it is.
        private val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `service` $SERVICE_COLUMNS",
            "CREATE TABLE IF NOT EXISTS `my_service` $SERVICE_COLUMNS",
            "CREATE TABLE IF NOT EXISTS `video` (`host_uuid` TEXT NOT NULL, `camera_uuid` TEXT NOT NULL, " +
                "`video_id` TEXT NOT NULL, `video_url` TEXT, `thumbnail_url` TEXT, `upload_at` INTEGER NOT NULL, " +
                "`trigger_device_uuid` TEXT NOT NULL, `trigger_device_model` TEXT NOT NULL, " +
                "`trigger_device_name` TEXT NOT NULL, PRIMARY KEY(`video_id`))",
            "CREATE TABLE IF NOT EXISTS `service_detail` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, " +
                "`description` TEXT NOT NULL, `status` TEXT NOT NULL, `activate_page_url` TEXT, `activate_description` TEXT, " +
                "`is_redirected` INTEGER, `thumbnails` TEXT NOT NULL, `images` TEXT NOT NULL, `permissions` TEXT NOT NULL, " +
                "`info` TEXT NOT NULL, `category` TEXT NOT NULL, `language` TEXT NOT NULL, `privacy` TEXT, `faq` TEXT, " +
                "PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `home_post` (`post_id` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`post_id`))",
            "CREATE TABLE IF NOT EXISTS `search_post` (`_id` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`_id`))",
            "CREATE TABLE IF NOT EXISTS `device_card` (`device_uuid` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`device_uuid`))",
            "CREATE TABLE IF NOT EXISTS `gateway_key` (`gateway_uuid` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`gateway_uuid`))",
            "CREATE TABLE IF NOT EXISTS `gateway_status` (`gateway_uuid` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`gateway_uuid`))",
        )

        private val NAMES = arrayOf(
            "service", "my_service", "video", "service_detail", "home_post", "search_post", "device_card", "gateway_key", "gateway_status",
        )

        // Marked volatile so the unlocked first read in getInstance sees an instance only after it
        // is fully built.
        @Volatile private var instance: CachedDatabase? = null
        // Set only by init. The no-argument getInstance reads it with !!, so calling that before
        // init throws NullPointerException.
        private var context: Context? = null

        @JvmField
        val holder = CacheHolder

        /** Given the application's context at the start, for the holder's getDatabase(). */
        @JvmStatic
        fun init(context: Context) {
            // The application context outlives any Activity, so keeping it here holds no screen in
            // memory.
            this.context = context.applicationContext
        }

        @JvmStatic
        fun getInstance(): CachedDatabase = getInstance(context!!)

        @JvmStatic
        fun getInstance(context: Context): CachedDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, "dalretia_cache.db") { CachedDatabase() }
                .build().also { instance = it }
        }
    }
}
