package dao

import androidx.room.RoomDatabase

/** The EC buttons DAO of DalretiaDatabase, as Room would generate it. */
class EcButtonDao(val database: RoomDatabase)
