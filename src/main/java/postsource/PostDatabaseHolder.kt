package postsource

import postdb.PostDao

/** The home feed's cached posts. */
class PostDatabaseHolder(val dao: PostDao)
