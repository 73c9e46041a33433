package dao

import androidx.room.RoomDatabase

/** The power history DAO of DalretiaDatabase, as Room would generate it. */
class PowerHistoryDao(val database: RoomDatabase)
