/*
 * Writes VideoInfo rows into the cache's `video` table through insertAdapter and reads a camera's
 * latest clip back. Both calls go through performBlocking with a RoomDispatchFunction as the body.
 */
package io.mirilin.dalretia.storage.cache.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.dispatch.RoomDispatchFunction
import io.mirilin.dalretia.storage.cache.data.VideoInfo

// The cached camera videos' DAO, as Room would generate it. Its query bodies are
// app.dispatch.RoomDispatchFunction tags 24 and 25.
class VideoDao(val database: RoomDatabase) {
    val insertAdapter = object : EntityInsertAdapter<VideoInfo>() {
        // There is no column list, so the nine placeholders follow the table's column order.
        // REPLACE on the video_id key overwrites a clip that is already stored.
        override fun createQuery() = "INSERT OR REPLACE INTO `video` VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: VideoInfo) = with(statement) {
            bindText(1, entity.hostUuid)
            bindText(2, entity.cameraUuid)
            bindText(3, entity.videoId)
            entity.videoUrl?.let { bindText(4, it) } ?: bindNull(4)
            entity.thumbnailUrl?.let { bindText(5, it) } ?: bindNull(5)
            bindLong(6, entity.uploadAt)
            bindText(7, entity.triggerDeviceUuid)
            // The device model is stored by its enum name.
            bindText(8, entity.triggerDeviceModel.name)
            bindText(9, entity.triggerDeviceName)
        }
    }

    /**
     * isReadOnly is false and inTransaction is true, so the whole list is written inside one
     * transaction.
     */
    fun insert(videos: List<VideoInfo>) = performBlocking(database, false, true, RoomDispatchFunction(24, this, videos))

    /** The camera's latest clip, or null. */
    fun latest(cameraUuid: String) = performBlocking(database, true, false, RoomDispatchFunction(25, cameraUuid, null)) as VideoInfo?
}
