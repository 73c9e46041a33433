/*
 * Defines the main store's five tables by hand and hands out DAOs over them; four DAOs are reused
 * and four are new on each call. The companion keeps one database per application context: init
 * records the context and forgets the database if the context changed, and getInstance builds the
 * database on first use. Both run under the companion's lock, and init must run first. CacheDao
 * sits beside the database and saves each device card's chosen tab as its enum's class name and
 * constant name, turning them back into the enum constant by reflection on read.
 */
package io.mirilin.dalretia.storage.db

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.EcButtonDao
import io.mirilin.dalretia.storage.db.dao.AccessoryDao
import dao.EventDao
import dao.PowerHistoryDao
import dao.PwdChannelInfoDao
import db.DatabaseHolder
import io.mirilin.dalretia.storage.db.dao.AccountDao
import io.mirilin.dalretia.storage.db.dao.DeviceDao

/** The app's local store, one per process, as Room would generate it from its entities. */
class DalretiaDatabase : RoomDatabase() {

    /**
     * These four DAOs are created once, on first request, and then reused.
     */
    private val cacheDao by lazy { CacheDao(this) }
    private val accountDao by lazy { AccountDao(this) }
    private val accessoryDao by lazy { AccessoryDao(this) }
    private val ecButtonDao by lazy { EcButtonDao(this) }

    fun cacheDao() = cacheDao

    fun accountDao() = accountDao

    fun accessoryDao() = accessoryDao

    fun ecButtonDao() = ecButtonDao

    /**
     * These four return a new DAO object on every call, unlike the lazy ones above.
     */
    fun deviceDao() = DeviceDao(this)
    fun eventDao() = EventDao(this)
    fun pwdChannelInfoDao() = PwdChannelInfoDao(this)
    fun powerHistoryDao() = PowerHistoryDao(this)

    override fun createOpenDelegate() = object : RoomOpenDelegate(1, IDENTITY, IDENTITY) {
        override fun createAllTables(connection: SQLiteConnection) = TABLES.forEach { connection.execSQL(it) }

        // Tables are dropped by NAMES while TABLES creates them, so both lists must name the same
        // five tables.
        override fun dropAllTables(connection: SQLiteConnection) =
            NAMES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, *NAMES)

    override fun clearAllTables() = performClear(false, *NAMES)

    companion object {
        @JvmField
        val holder = DatabaseHolder

        private const val IDENTITY = "dalretia-1"
        // card_tab keeps one row per device, holding the enum class name and constant name of its
        // card's chosen tab as CacheDao writes them.
        private val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `card_tab` (`device_uuid` TEXT NOT NULL, `tab_type` TEXT NOT NULL, " +
                "`tab` TEXT NOT NULL, PRIMARY KEY(`device_uuid`))",
            "CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                "`oauth_token` TEXT NOT NULL, `refresh_token` TEXT NOT NULL, `pic` TEXT, `uuid` TEXT NOT NULL, " +
                "`gateway_hint` INTEGER NOT NULL, `accessory_hint` INTEGER NOT NULL, `provider` TEXT, `first_name` TEXT, " +
                "`last_name` TEXT, `middle_name` TEXT, `first_name_kana` TEXT, `last_name_kana` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `accessory` (`device_uuid` TEXT NOT NULL, `model` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                "`online_status` TEXT, `generate_at` INTEGER, `attributes` TEXT, `host_uuid` TEXT, `latest_dashboard` TEXT, " +
                "PRIMARY KEY(`device_uuid`))",
            "CREATE TABLE IF NOT EXISTS `ec_button` (`device_uuid` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`device_uuid`, `id`))",
            "CREATE TABLE IF NOT EXISTS `pwd_channel` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
        )

        private val NAMES = arrayOf("card_tab", "account", "accessory", "ec_button", "pwd_channel")

        // Neither field is volatile; both are only touched inside the companion's @Synchronized
        // methods.
        private var context: Context? = null
        private var database: DalretiaDatabase? = null

        /** Given the application's context at the start, before the first getInstance(). */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // A different application context drops the kept database, so the next getInstance
            // builds one for the new context; the same context keeps it.
            if (this.context !== context.applicationContext) database = null
            this.context = context.applicationContext
        }

        @JvmStatic
        @Synchronized
        fun getInstance() = database ?: Room.databaseBuilder(context!!, "dalretia.db") { DalretiaDatabase() }
            .allowMainThreadQueries().build().also { database = it }
    }
}

/** What device cards keep between binds: the tab each device's card shows. */
class CacheDao(private val db: RoomDatabase) {

    /**
     * Runs read-only and outside a transaction; returns null when the device has no saved tab.
     */
    fun selectedTab(deviceUuid: String): Enum<*>? = performBlocking(db, true, false) { connection ->
        connection.prepare("SELECT `tab_type`, `tab` FROM `card_tab` WHERE `device_uuid` = ?").use {
            it.bindText(1, deviceUuid)
            if (!it.step()) return@use null
            val name = it.getText(1)
            // Column 0 holds the enum class's binary name and column 1 the constant's name. For
            // example, a row saved for BatteryCacheData.SelectedTab.RIGHT loads the class named in
            // tab_type through Class.forName, lists its constants and returns the one named
            // "RIGHT". If the class is gone, Class.forName throws; if no constant has that name,
            // first throws NoSuchElementException.
            Class.forName(it.getText(0)).enumConstants!!.map { tab -> tab as Enum<*> }.first { tab -> tab.name == name }
        }
    }

    /**
     * INSERT OR REPLACE keeps one row per device, so saving any tab, of any enum kind, replaces
     * the previous one.
     */
    fun saveSelectedTab(deviceUuid: String, tab: Enum<*>) = performBlocking(db, false, true) { connection ->
        connection.prepare("INSERT OR REPLACE INTO `card_tab` VALUES (?, ?, ?)").use {
            it.bindText(1, deviceUuid)
            // declaringJavaClass gives the enum class itself, even for a constant with its own
            // body, so the stored name is one that Class.forName can load back.
            it.bindText(2, tab.declaringJavaClass.name)
            it.bindText(3, tab.name)
            it.step()
        }
        Unit
    }
}
