/*
 * Shows the url argument as text and hands a tap, with that url, to ViewActionHandler kind 7.
 */
package links

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R

// Shows the link given in its "url" argument; a tap opens it.
class ExternalLinkFragment : Fragment(R.layout.fragment_external_link) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when no arguments were set; a missing url gives null, which
        // shows empty text.
        val url = requireArguments().getString("url")
        val onLinkClick = ViewActionHandler(this, 7)
        // The layout must contain linkText, else !! throws.
        view.findViewById<TextView>(R.id.linkText)!!.apply {
            text = url
            setOnClickListener { onLinkClick(url) }
        }
    }
}
