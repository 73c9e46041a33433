package dao

import androidx.room.RoomDatabase

/** The PWD channels DAO of DalretiaDatabase, as Room would generate it. */
class PwdChannelInfoDao(val database: RoomDatabase)
