package postsource

import app.ui.lambda.SwitchSupplier
import cachedao.PostDao
import postdb.PostQueryLiveData

/** The home feed's cached posts. */
class PostDatabaseHolder(val dao: PostDao) {
    // The posts, read again whenever their table changes.
    @Suppress("UNCHECKED_CAST")
    val posts by lazy(SwitchSupplier(this, 10) as () -> PostQueryLiveData)
}
