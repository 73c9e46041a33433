package dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import io.mirilin.dalretia.storage.db.data.PwdChannelInfo

/** The PWD channels DAO of DalretiaDatabase, as Room would generate it: the channels of the board last shown. */
class PwdChannelInfoDao(val database: RoomDatabase) {

    /** Replaces the stored channels with [channels]. */
    fun replaceAll(channels: List<PwdChannelInfo>) = performBlocking(database, false, true) { connection ->
        connection.prepare("DELETE FROM `pwd_channel`").use { it.step() }
        connection.prepare("INSERT OR REPLACE INTO `pwd_channel` VALUES (?, ?)").use {
            channels.forEach { channel ->
                it.bindLong(1, channel.id.toLong())
                it.bindText(2, channel.name)
                it.step()
                it.reset()
            }
        }
        Unit
    }

    fun getChannels(): List<PwdChannelInfo> = performBlocking(database, true, false) { connection ->
        connection.prepare("SELECT `id`, `name` FROM `pwd_channel` ORDER BY `id`").use {
            buildList { while (it.step()) add(PwdChannelInfo(it.getLong(0).toInt(), it.getText(1))) }
        }
    }
}
