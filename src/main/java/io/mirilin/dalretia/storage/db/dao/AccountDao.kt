/*
 * Stores AccountInfo rows in the `account` table and fetches one by email, both through
 * performBlocking. Writes run in a transaction and the lookup runs read-only.
 */
package io.mirilin.dalretia.storage.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.dispatch.RoomDispatchFunction
import io.mirilin.dalretia.storage.db.data.AccountInfo

// The accounts' DAO, as Room would generate it. Its query bodies are
// app.dispatch.RoomDispatchFunction tags 26 and 27.
class AccountDao(val database: RoomDatabase) {
    val insertAdapter = object : EntityInsertAdapter<AccountInfo>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `account` VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AccountInfo) = with(entity) {
            // Values are listed in the table's column order; the two Booleans become 1L or 0L
            // because SQLite has no boolean type.
            listOf(id, email, name, oauthToken, refreshToken, pic, uuid, if (gatewayHint) 1L else 0L,
                if (accessoryHint) 1L else 0L, provider.raw, firstName, lastName, middleName, firstNameKana, lastNameKana)
                .forEachIndexed { i, v ->
                    when (v) {
                        // Parameters are 1-based, hence i + 1: gatewayHint at list index 7 binds
                        // to parameter 8, as 1 when true. Any value that is neither null nor Long
                        // is bound as text.
                        null -> statement.bindNull(i + 1)
                        is Long -> statement.bindLong(i + 1, v)
                        else -> statement.bindText(i + 1, v as String)
                    }
                }
        }
    }

    fun insert(account: AccountInfo) = performBlocking(database, false, true, RoomDispatchFunction(26, this, account))

    fun byEmail(email: String) = performBlocking(database, true, false, RoomDispatchFunction(27, email, null)) as AccountInfo?
}
