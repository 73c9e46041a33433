package postdb

import androidx.lifecycle.MediatorLiveData
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import cachedao.PostDao

/**
 * The posts that [query] reads, as (id, JSON content) pairs, read again whenever one of [tables]
 * changes; [kind] 0 reads home posts (id column post_id), 1 search posts (id column _id).
 */
class PostQueryLiveData(query: RoomRawQuery, dao: PostDao, database: RoomDatabase, tables: Array<String>, kind: Int) :
    MediatorLiveData<List<Pair<Int, String>>>() {
    init {
        val idColumn = if (kind == 0) "post_id" else "_id"
        val rows = database.invalidationTracker.createLiveData(tables, false) { connection ->
            connection.prepare(query.sql).use { statement ->
                query.getBindingFunction().invoke(statement)
                val id = getColumnIndexOrThrow(statement, idColumn)
                val content = getColumnIndexOrThrow(statement, "content")
                buildList { while (statement.step()) add(statement.getLong(id).toInt() to statement.getText(content)) }
            }
        }
        addSource(rows) { value = it }
    }
}
