package app.ui.holder

import io.mirilin.dalretia.ui.main.home.search.PostSearchListener

/** A post-search list's holder and its listener. */
class PostSearchHolder {
    var listener: PostSearchListener? = null
}
