package dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import app.dispatch.RoomDispatchFunction
import app.ui.dispatch.ViewActionHandler
import cachedao.bindService
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// The cached services' DAO, as Room would generate it.
class ServiceDaoImpl(private val __db: RoomDatabase) {
    // Writes a service row; app.dispatch.RoomDispatchFunction tag 20 inserts through it.
    val insertAdapter = object : EntityInsertAdapter<ServiceEntity>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `service` VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ServiceEntity) = with(entity) {
            bindService(statement, uuid, name, url, summary, status, activateUrl, activateDescription, isRedirected, permissions)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getServices(): List<ServiceEntity> {
        val query = ViewActionHandler(this, 24)
        return performBlocking(__db, true, false) { query(it) as List<ServiceEntity> }
    }

    fun enabledStateFromString(value: String) = NDServiceV2.EnabledState.valueOf(value)

    /** Makes the cached services these in one transaction: a reader sees the old ones or these, never none. */
    fun replace(services: ArrayList<ServiceEntity>) = performBlocking(__db, false, true) {
        it.execSQL("DELETE FROM service")
        RoomDispatchFunction(20, this, services)(it)
    }

    @Suppress("UNCHECKED_CAST")
    fun getServices(query: RoomRawQuery) = performBlocking(__db, true, false, RoomDispatchFunction(21, query, this)) as List<ServiceEntity>
}
