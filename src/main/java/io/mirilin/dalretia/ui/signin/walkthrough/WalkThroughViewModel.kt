/*
 * Supplies the walk-through pages. pageList is built on first read by FragmentActionHandler 14 and
 * cast, so any other result throws ClassCastException there.
 */
package io.mirilin.dalretia.ui.signin.walkthrough

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.dispatch.FragmentActionHandler
import walkthroughpages.WalkThroughPage

/** The walk-through's pages, in display order. */
class WalkThroughPageList(val context: Context) {
    val pages = mutableListOf<WalkThroughPage>()
}

class WalkThroughViewModel(app: Application) : AndroidViewModel(app) {
    val context: Context get() = getApplication()
    val pageList by lazy { FragmentActionHandler(14, app, this)() as WalkThroughPageList }
}
