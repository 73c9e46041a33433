package dao

import androidx.room.RoomDatabase

/** The events DAO of DalretiaDatabase, as Room would generate it. */
class EventDao(val database: RoomDatabase)
