package postsource

import postdb.PostDao

/** The cached posts of the last search. */
class SearchDatabaseHolder(val dao: PostDao)
