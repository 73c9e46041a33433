package extension

import android.content.res.Resources
import android.view.View

object DialogExtra {
    /** Runs [action] with the view on each tap. */
    @JvmStatic
    fun bindClick(view: View, action: (View) -> Unit) = view.setOnClickListener(action)

    /** [value] dp in pixels. */
    @JvmStatic
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density
}
