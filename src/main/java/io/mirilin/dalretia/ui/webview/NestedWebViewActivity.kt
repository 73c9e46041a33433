package io.mirilin.dalretia.ui.webview

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

// The home tab's in-app browser: shows the page at the "url" that its navigation action carries.
class NestedWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { intent.getStringExtra("url")?.let(::loadUrl) })
    }
}
