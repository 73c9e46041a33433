package db

import io.mirilin.dalretia.storage.db.DalretiaDatabase

/** DalretiaDatabase.holder: the app's database, for Java callers. */
object DatabaseHolder {
    @JvmStatic
    fun getDatabase() = DalretiaDatabase.getInstance()
}
