/*
 * Writes AccessoryInfo rows into the `accessory` table. insertAdapter maps one accessory onto the
 * eight columns, and insert hands the list to performBlocking as a read-write transaction.
 */
package io.mirilin.dalretia.storage.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.dispatch.RoomDispatchFunction
import com.google.gson.Gson
import io.mirilin.dalretia.storage.db.data.AccessoryInfo

// The accessories' DAO, as Room would generate it; its insert body is RoomDispatchFunction tag 28.
class AccessoryDao(val database: RoomDatabase) {
    val insertAdapter = object : EntityInsertAdapter<AccessoryInfo>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `accessory` VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AccessoryInfo) = with(statement) {
            bindText(1, entity.deviceUuid)
            bindText(2, entity.deviceModel.name)
            bindText(3, entity.deviceName)
            // The online status is stored by its enum name.
            entity.onlineStatus?.let { bindText(4, it.name) } ?: bindNull(4)
            entity.generateAt?.let { bindLong(5, it) } ?: bindNull(5)
            // attributes and latestDashboardInfo are stored as Gson JSON text; a null value stays
            // SQL NULL rather than becoming the text "null".
            entity.attributes?.let { bindText(6, Gson().toJson(it)) } ?: bindNull(6)
            entity.hostUuid?.let { bindText(7, it) } ?: bindNull(7)
            entity.latestDashboardInfo?.let { bindText(8, Gson().toJson(it)) } ?: bindNull(8)
        }
    }

    fun insert(accessories: List<AccessoryInfo>) = performBlocking(database, false, true, RoomDispatchFunction(28, this, accessories))
}
