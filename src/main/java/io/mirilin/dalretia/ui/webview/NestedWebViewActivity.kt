package io.mirilin.dalretia.ui.webview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.ui.main.home.browser.web.WebViewFragment

// The home tab's in-app browser: shows the page at the "url" that its navigation action carries.
class NestedWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, WebViewFragment().apply { arguments = intent.extras }).commit()
        }
    }
}
