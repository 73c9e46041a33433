package links

import android.widget.TextView
import adapters.ClickHandler
import app.devicesupport.UrlLauncher
import io.mirilin.dalretia.ui.extension.LinkBehavior

/** Shows the link; a tap opens it (in the browser) and tells the row. */
fun TextView.applyLink(behavior: LinkBehavior, url: String, handler: ClickHandler) {
    text = url
    setOnClickListener {
        if (behavior == LinkBehavior.SystemBrowser) UrlLauncher.openUrl(context, url)
        handler.onClick(it)
    }
}
