package dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// The cached services' DAO, as Room would generate it.
class ServiceDaoImpl(private val __db: RoomDatabase) {
    @Suppress("UNCHECKED_CAST")
    fun getServices(): List<ServiceEntity> {
        val query = ViewActionHandler(this, 24)
        return performBlocking(__db, true, false) { query(it) as List<ServiceEntity> }
    }

    fun enabledStateFromString(value: String) = NDServiceV2.EnabledState.valueOf(value)
}
