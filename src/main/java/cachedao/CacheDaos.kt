/*
 * Room-style DAOs for the cache tables. Each insert binds rows through an adapter from rowAdapter,
 * and each call runs through performBlocking with a RoomDispatchFunction whose integer tag picks
 * its body. Writes pass read-only false and transaction true, and reads pass the opposite. Posts
 * and service fields are stored as JSON text through PushWrapper, Moshi and Gson.
 */
package cachedao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import app.compat.PushWrapper
import app.dispatch.RoomDispatchFunction
import com.google.gson.Gson
import io.mirilin.dalretia.storage.cache.data.DeviceCardCacheInfo
import io.mirilin.dalretia.storage.cache.data.GatewayExchangedKey
import io.mirilin.dalretia.storage.cache.data.GatewayNetworkStatus
import io.mirilin.dalretia.storage.cache.data.HomePostCacheInfo
import io.mirilin.dalretia.storage.cache.data.PostInfo
import io.mirilin.dalretia.storage.cache.data.SearchPost
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import io.mirilin.product.dalretia.services.post.model.v2.Post
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceCategory
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceInfo
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// The cache's DAOs, as Room would generate them; their method bodies are RoomDispatchFunction tags.

/** A stored post as JSON, through Moshi. */
class PostConverter {
    /**
     * Each PostDao and SearchPostDao builds its own converter, and both take the adapter from the
     * shared Moshi provider.
     */
    val adapter = DalretiaMoshiProvider.moshi.adapter(Post::class.java)
}

/** An insert of one row into [table], its values in column order. */
private fun <T> rowAdapter(table: String, columns: Int, values: (T) -> List<Any?>) = object : EntityInsertAdapter<T>() {
    // With table device_card and columns 2, this gives INSERT OR REPLACE INTO `device_card` VALUES
    // (?,?). There is no column list, so columns must equal the table's column count, and a
    // conflicting row is replaced.
    override fun createQuery() = "INSERT OR REPLACE INTO `$table` VALUES (${List(columns) { "?" }.joinToString(",")})"

    // The values must come in the table's column order. Binding indexes start at 1, hence i + 1.
    override fun bind(statement: SQLiteStatement, entity: T) = values(entity).forEachIndexed { i, v ->
        when (v) {
            // Long and Int bind as integers. Everything else, including Boolean, Double and enums,
            // binds as its toString text, which is why ServiceDetailDao turns isRedirected into 1L
            // or 0L first.
            null -> statement.bindNull(i + 1)
            is Long -> statement.bindLong(i + 1, v)
            is Int -> statement.bindLong(i + 1, v.toLong())
            else -> statement.bindText(i + 1, v.toString())
        }
    }
}

class DeviceCardDao(val database: RoomDatabase) {
    /**
     * Columns are the device uuid, then its content.
     */
    val insertAdapter = rowAdapter<DeviceCardCacheInfo>("device_card", 2) { listOf(it.deviceUuid, it.content) }

    /**
     * Tag 11 carries this DAO and the row; the write runs in a transaction.
     */
    fun insert(info: DeviceCardCacheInfo) = performBlocking(database, false, true, RoomDispatchFunction(11, this, info))
}

class GatewayKeyDao(val database: RoomDatabase) {
    val insertAdapter = rowAdapter<GatewayExchangedKey>("gateway_key", 2) { listOf(it.gatewayUuid, it.key) }

    fun insert(key: GatewayExchangedKey) = performBlocking(database, false, true, RoomDispatchFunction(12, this, key))
}

class GatewayStatusDao(val database: RoomDatabase) {
    val insertAdapter = rowAdapter<GatewayNetworkStatus>("gateway_status", 2) { listOf(it.gatewayUuid, it.status) }

    fun insert(status: GatewayNetworkStatus) = performBlocking(database, false, true, RoomDispatchFunction(13, this, status))
}

/**
 * The post is stored as JSON text from PushWrapper.postToJson.
 */
class HomePostDao(val database: RoomDatabase) {
    val insertAdapter = rowAdapter<HomePostCacheInfo>("home_post", 2) { listOf(it.postId, PushWrapper.postToJson(it.content)) }

    fun insert(info: HomePostCacheInfo) = performBlocking(database, false, true, RoomDispatchFunction(14, this, info))
}

/** The home feed's posts. */
class PostDao(val database: RoomDatabase) {
    val postConverter = PostConverter()

    /**
     * The cast checks only that a List came back, because of erasure, so a wrong element type
     * fails later, where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun posts() = performBlocking(database, true, false, RoomDispatchFunction(15, RoomRawQuery("SELECT * FROM home_post"), this)) as List<PostInfo>
}

class SearchPostDao(val database: RoomDatabase) {
    val postConverter = PostConverter()
    val insertAdapter = rowAdapter<SearchPost>("search_post", 2) { listOf(it.id, PushWrapper.postToJson(it.post)) }

    /**
     * Tag 18 takes the whole list in one transaction.
     */
    fun insert(posts: ArrayList<SearchPost>) = performBlocking(database, false, true, RoomDispatchFunction(18, this, posts))

    /** Drops the last search's posts. */
    fun clear() = performBlocking(database, false, true) { it.execSQL("DELETE FROM search_post") }

    @Suppress("UNCHECKED_CAST")
    fun posts() = performBlocking(database, true, false, RoomDispatchFunction(19, RoomRawQuery("SELECT * FROM search_post"), this)) as List<SearchPost>
}

class ServiceDetailDao(val database: RoomDatabase) {
    private val moshi = DalretiaMoshiProvider.moshi
    /**
     * Sixteen columns: uuid, name, icon, description, status name, the two activate texts,
     * isRedirected as 1, 0 or NULL, thumbnails, images and permissions as Gson JSON, info and
     * category as Moshi JSON, then language, privacy and faq.
     */
    val insertAdapter = rowAdapter<ServiceDetailEntity>("service_detail", 16) {
        with(it) {
            listOf(uuid, name, icon, description, status.name, activatePageUrl, activateDescription, isRedirected?.let { r -> if (r) 1L else 0L },
                Gson().toJson(thumbnails), Gson().toJson(images), Gson().toJson(permissions),
                moshi.adapter(NDServiceInfo::class.java).toJson(info), moshi.adapter(NDServiceCategory::class.java).toJson(category),
                language, privacy, faq)
        }
    }

    /**
     * Reverses status.name when reading. valueOf throws IllegalArgumentException for a name that
     * is not an EnabledState.
     */
    fun enabledStateFrom(value: String) = NDServiceV2.EnabledState.valueOf(value)

    fun insert(entity: ServiceDetailEntity) = performBlocking(database, false, true, RoomDispatchFunction(23, this, entity))

    /**
     * Tag 22 looks the row up by uuid; the nullable cast lets a missing row come back as null.
     */
    fun get(uuid: String) = performBlocking(database, true, false, RoomDispatchFunction(22, uuid, this)) as ServiceDetailEntity?
}
