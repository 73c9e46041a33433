package adapters

import android.view.View

/** A list row that reacts to a tap on one of its views. */
interface ClickHandler {
    fun onClick(view: View)
}
