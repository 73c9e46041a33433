/*
 * Builds the about page in code: a vertical list with one text row per entry of PAGES. Each row is
 * labelled from the about_pages string array and opens its page's link when tapped.
 */
package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.R
import io.mirilin.dalretia.url.LinkPageURL
import listeners.ActionClickListener
import util.openUrl

/** The app's about page, opened from the main menu: its pages' links (LinkPageURL.pageLink); its back button leaves it. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<TextView>(R.id.page_back).setOnClickListener(ActionClickListener(this, 5))
        findViewById<TextView>(R.id.page_title).setText(R.string.app_name)
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // zip pairs by position and stops at the shorter list, so the array's order must match
        // PAGES. For example, with three labels the fourth page gets no row.
        PAGES.zip(resources.getStringArray(R.array.about_pages)).forEach { (page, label) ->
            rows.addView(TextView(this).apply {
                text = label
                // The padding values are raw pixels, not scaled for screen density.
                setPadding(32, 24, 32, 24)
                // The contact page's link is an e-mail address.
                setOnClickListener { openUrl(if (page == LinkPageURL.CONTACT_EMAIL) "mailto:${page.pageLink}" else page.pageLink) }
            })
        }
        findViewById<FrameLayout>(R.id.page_container).addView(rows)
    }

    companion object {
        private val PAGES = listOf(LinkPageURL.TERMS_OF_SERVICE, LinkPageURL.PRIVACY_POLICY, LinkPageURL.CONTACT_EMAIL, LinkPageURL.PRODUCT_HOME_PAGE)
    }
}
