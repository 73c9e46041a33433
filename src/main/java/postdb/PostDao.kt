package postdb

import androidx.room.RoomDatabase

/** The cached posts' DAO: the database its queries run on. */
class PostDao(val database: RoomDatabase)
