package io.mirilin.dalretia.storage.db.dao

import androidx.room.RoomDatabase

/** The devices' DAO of DalretiaDatabase, as Room would generate it. */
class DeviceDao(val database: RoomDatabase)
