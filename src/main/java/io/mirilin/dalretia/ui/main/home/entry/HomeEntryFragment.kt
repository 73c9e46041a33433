package io.mirilin.dalretia.ui.main.home.entry

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

/** The home tab, with the latest-event overlay over its device cards. */
class HomeEntryFragment : Fragment() {
    val viewModelLazy = viewModels<HomeEntryViewModel>()

    /** The latest-event overlay. */
    var overlay: View? = null

    fun hideOverlay(animated: Boolean) {
        overlay?.run { if (animated) animate().alpha(0f).withEndAction { visibility = View.GONE } else visibility = View.GONE }
    }
}
