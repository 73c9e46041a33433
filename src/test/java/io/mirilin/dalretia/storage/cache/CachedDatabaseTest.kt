/*
 * Round-trips one ServiceEntity through an in-memory Room CachedDatabase: it is written with the
 * DAO's insert adapter, read back with getServices and compared as a one-item list.
 */
package io.mirilin.dalretia.storage.cache

import androidx.room.Room
import androidx.room.util.performBlocking
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CachedDatabaseTest {
    @Test
    fun cachedServicesAreReadThroughTheDao() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication()) { CachedDatabase() }
            .allowMainThreadQueries().build()
        val expected = ServiceEntity("u", "n", "i", "s", NDServiceV2.EnabledState.DISABLED, null, null, false, NDServicePermissions(listOf("gps")))
        // performBlocking runs the insert on a writable connection (read-only false) inside a
        // transaction (true).
        performBlocking(db, false, true) { db.serviceDao().insertAdapter.insert(it, expected) }
        assertEquals(listOf(expected), db.serviceDao().getServices())
    }
}
