package app.devicesupport

import android.content.Context
import util.openUrl

/** Opens a web page in the browser (the app's one URL opener, util.openUrl). */
object UrlLauncher {
    fun openUrl(context: Context, url: String) = context.openUrl(url)
}
