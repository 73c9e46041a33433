package postsource

import app.ui.lambda.SwitchSupplier
import cachedao.PostDao
import postdb.PostQueryLiveData

/** The cached posts of the last search. */
class SearchDatabaseHolder(val dao: PostDao) {
    // The posts, read again whenever their table changes.
    @Suppress("UNCHECKED_CAST")
    val posts by lazy(SwitchSupplier(this, 11) as () -> PostQueryLiveData)
}
