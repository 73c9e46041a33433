package dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.dispatch.RoomDispatchFunction
import io.mirilin.dalretia.storage.db.data.EcButton

// The ECHONET remote buttons' DAO, as Room would generate it; its insert body is RoomDispatchFunction's last branch.
class EcButtonDao(val database: RoomDatabase) {
    val insertAdapter = object : EntityInsertAdapter<EcButton>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `ec_button` VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: EcButton) {
            statement.bindText(1, entity.deviceUuid)
            statement.bindText(2, entity.id)
        }
    }

    fun insert(buttons: ArrayList<EcButton>) = performBlocking(database, false, true, RoomDispatchFunction(29, this, buttons))
}
