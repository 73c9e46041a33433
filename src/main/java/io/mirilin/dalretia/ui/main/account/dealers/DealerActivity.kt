package io.mirilin.dalretia.ui.main.account.dealers

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.mirilin.dalretia.R
import listeners.ActionClickListener

/** The account's dealer page, opened from the main menu: it shows the dealer setting; its back button leaves it. */
class DealerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<View>(R.id.page_back).setOnClickListener(ActionClickListener(this, 10))
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.page_container, DealerSettingFragment()).commit()
    }
}
