package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.R
import listeners.ActionClickListener

/** The app's about page, opened from the main menu; its back button leaves it. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<TextView>(R.id.page_back).setOnClickListener(ActionClickListener(this, 5))
        findViewById<TextView>(R.id.page_title).setText(R.string.app_name)
    }
}
