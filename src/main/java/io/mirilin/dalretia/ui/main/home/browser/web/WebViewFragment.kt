package io.mirilin.dalretia.ui.main.home.browser.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R

/** The in-app browser: shows the page at its "url" argument; close ends the browser. */
class WebViewFragment : Fragment(R.layout.fragment_web_view) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString("url")?.let(view.findViewById<WebView>(R.id.web_view)::loadUrl)
        view.findViewById<View>(R.id.web_close).setOnClickListener(ViewClickListener(this, 0))
    }
}
