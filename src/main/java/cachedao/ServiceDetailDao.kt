package cachedao

import androidx.room.RoomDatabase

/** The cached service details' DAO of CachedDatabase, as Room would generate it. */
class ServiceDetailDao(val database: RoomDatabase)
