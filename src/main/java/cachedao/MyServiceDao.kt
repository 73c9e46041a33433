package cachedao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import app.dispatch.RoomDispatchFunction
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// The cached "my services" DAO, as Room would generate it. Its query bodies are
// app.dispatch.RoomDispatchFunction tags 16 and 17.
class MyServiceDao(val database: RoomDatabase) {
    val insertAdapter = object : EntityInsertAdapter<MyServiceEntity>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `my_service` VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: MyServiceEntity) = with(entity) {
            bindService(statement, uuid, name, icon, summary, status, activatePageUrl, activateDescription, isRedirected, permissions)
        }
    }

    fun enabledStateFrom(value: String) = NDServiceV2.EnabledState.valueOf(value)

    /** Makes the user's cached services these in one transaction: a reader sees the old ones or these, never none. */
    fun replace(services: ArrayList<MyServiceEntity>) = performBlocking(database, false, true) {
        it.execSQL("DELETE FROM my_service")
        RoomDispatchFunction(16, this, services)(it)
    }

    @Suppress("UNCHECKED_CAST")
    fun getMyServices(query: RoomRawQuery) = performBlocking(database, true, false, RoomDispatchFunction(17, query, this)) as List<MyServiceEntity>
}
